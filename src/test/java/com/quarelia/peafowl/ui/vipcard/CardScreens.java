package com.quarelia.peafowl.ui.vipcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a finger and an eye do on the card and payment screens.
 */
public final class CardScreens {

    private CardScreens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass on the main looper (for what the screens post with a delay).
     */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static void click(View view) {
        assertNotNull("no such view", view);
        assertEquals("not shown: " + view, View.VISIBLE, view.getVisibility());
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text of a view of the screen as laid out: it fails when the view doesn't show.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) Screens.onScreen(activity, activity.findViewById(id))).getText().toString();
    }

    /**
     * The screen the activity started last, which must be of this class.
     */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The fragment of this class the activity shows (not hidden).
     */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                Screens.onScreen(activity, fragment.getView());
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Taps a tab of a TabSegmentView (its tabs are its children, in order).
     */
    public static void tab(View segments, int index) {
        ((ViewGroup) segments).getChildAt(index).performClick();
        idle();
    }

    /**
     * The row a recycler view shows at this position (laid out first if it has not been yet).
     */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /**
     * The texts of one view of each row of a recycler view whose adapter ends with a load-more footer.
     */
    public static String column(RecyclerView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            texts.append(i > 0 ? "," : "").append(text(row(list, i), id));
        }
        return texts.toString();
    }

    /**
     * The texts of one view of each row of a list view (its own rows, no headers or footers).
     */
    public static String column(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                continue;
            }
            texts.append(texts.length() > 0 ? "," : "").append(text(adapter.getView(i, null, list), id));
        }
        return texts.toString();
    }

    /**
     * Taps a row of a list view as a finger would.
     */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /**
     * The message of the CommonDialog shown last.
     */
    public static String dialogMessage() {
        return text(dialog().getWindow().getDecorView(), R.id.content_text);
    }

    /**
     * Taps a button of the CommonDialog shown last (R.id.confirm_action, cancel_action or one_action).
     */
    public static void answer(int button) {
        click(dialog().getWindow().getDecorView().findViewById(button));
    }

    /**
     * The text of the toast shown last (the app's own toast layouts), or null.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView content = (TextView) toast.getView().findViewById(R.id.content_text);
        if (content == null) {
            content = (TextView) toast.getView().findViewById(R.id.toast_content);
        }
        return content.getText().toString();
    }

    public static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
