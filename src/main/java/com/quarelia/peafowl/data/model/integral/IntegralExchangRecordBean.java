/*
 * Holds one exchange record as read-only text fields plus a nested ExchangeRecordDetail for the
 * item; neither class has setters, so all values come from reflection-based mapping or
 * deserialization. The nested class also implements Serializable, which is needed because
 * serializing a record writes its details object too, and a field of a non-serializable type would
 * make that throw NotSerializableException.
 */
package com.quarelia.peafowl.data.model.integral;

import java.io.Serializable;

/**
 * One exchange record (point/convert/records): what was taken, for how many points, its code and
 * whether it has been used.
 */
public class IntegralExchangRecordBean implements Serializable {
    private String type;
    private String code;
    private String convertStatus;
    private String itemName;
    private String itemImagePath;
    /**
     * score is text, not a number, so point totals need a parse, e.g. Integer.parseInt("300")
     * gives 300.
     */
    private String score;
    private String storeName;
    private String updateTime;
    private ExchangeRecordDetail details;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImagePath() {
        return itemImagePath;
    }

    public String getScore() {
        return score;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * getDetails returns null when the record has no details, so a call such as
     * getDetails().getItemPrice() needs a null check first.
     */
    public ExchangeRecordDetail getDetails() {
        return details;
    }

    /**
     * The exchanged item as it was when exchanged.
     */
    public static class ExchangeRecordDetail implements Serializable {
        private String itemType;
        private String itemPrice;
        private String projectName;
        private String startTime;
        private String endTime;
        private String itemConsumeStore;

        public String getItemType() {
            return itemType;
        }

        public String getItemPrice() {
            return itemPrice;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getItemConsumeStore() {
            return itemConsumeStore;
        }
    }
}
