/*
 * Holds one impression entry as four String fields with plain accessors, and StaffCommentBean
 * stores lists of these under bad, great and decent.
 */
package com.quarelia.peafowl.data.model.comment;

import java.io.Serializable;

public class StaffImpressBean implements Serializable {

    private String id;
    private String impressName;
    /**
     * impressLevel is text, so any ordering or numeric comparison needs parsing by the caller, and
     * it is null until set.
     */
    private String impressLevel;
    private String operateUserName;

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public void setImpressName(String impressName) {
        this.impressName = impressName;
    }

    public String getImpressName() {
        return impressName;
    }

    public void setImpressLevel(String impressLevel) {
        this.impressLevel = impressLevel;
    }

    public String getImpressLevel() {
        return impressLevel;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }
}
