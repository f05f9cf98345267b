/*
 * Connects MessageFragment's view fields and click handler to views inside a given layout. The
 * constructor looks up each required view by id, assigns it to the fragment's fields, and sends
 * clicks on the system message layout through a debouncing listener to the fragment's onClick.
 * unbind reverses this by clearing the fields and the listener, and it may run only once per
 * binding.
 */
package com.quarelia.peafowl.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    private View systemMessageLayView;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.txtOfficialmessageCount = Utils.findRequiredViewAsType(source, R.id.txt_officialmessage_count, "field 'txtOfficialmessageCount'", TextView.class);
        target.txtOfficialmessageContent = Utils.findRequiredViewAsType(source, R.id.txt_officialmessage_content, "field 'txtOfficialmessageContent'", TextView.class);
        target.conversationList = Utils.findRequiredViewAsType(source, R.id.conversation_list, "field 'conversationList'", FrameLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.company_message_list, "field 'mList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.system_message_lay, "method 'onClick'");
        systemMessageLayView = view;
        // The debouncing listener ignores a click that arrives right after another one, so a
        // double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtOfficialmessageCount = null;
        target.txtOfficialmessageContent = null;
        target.conversationList = null;
        target.mList = null;

        // Removing the listener drops the anonymous listener's hold on the fragment, so the
        // fragment can be released.
        systemMessageLayView.setOnClickListener(null);
        systemMessageLayView = null;
    }
}
