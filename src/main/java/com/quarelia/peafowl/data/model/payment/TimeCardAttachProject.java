package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;

/**
 * One project of a times card with the count left on it; the balance is a whole number as text.
 */
public class TimeCardAttachProject implements Serializable {
    private String projectName;
    private String balance;

    public String getProjectName() {
        return projectName;
    }

    public String getBalance() {
        return balance;
    }
}
