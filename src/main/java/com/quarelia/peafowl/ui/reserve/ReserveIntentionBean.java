/*
 * Holds one choosable item: a display name, a string id, a selected flag and two drawable resource
 * ids, one for the normal state and one for the selected state. It is Serializable, so it can
 * travel in a Bundle or Intent.
 */
package com.quarelia.peafowl.ui.reserve;

import java.io.Serializable;

public class ReserveIntentionBean implements Serializable {
    private String name;
    private int drawableId;
    /**
     * Shown in place of drawableId while isSelected is true; ReserveProjectAdapter reads the flag
     * on every bind to choose between the two.
     */
    private int selectedDrawableId;
    private String id;
    private boolean isSelected;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setSelectedDrawableId(int selectedDrawableId) {
        this.selectedDrawableId = selectedDrawableId;
    }

    public int getSelectedDrawableId() {
        return selectedDrawableId;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setIsSelected(boolean isSelected){
        this.isSelected = isSelected;
    }

    public boolean getIsSelected(){
        return isSelected;
    }
}
