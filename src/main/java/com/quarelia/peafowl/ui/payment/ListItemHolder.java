/*
 * Groups a label, button and icon view with title, subtitle, index, selection and type values as
 * public fields, with no methods.
 */
package com.quarelia.peafowl.ui.payment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {
    public TextView label;
    public Button button;
    public ImageView icon;
    public String title;
    public int index;
    public String subtitle;
    public boolean selected;
    public int type;
}
