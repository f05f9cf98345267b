// Stand-in for Alibaba OpenIM's IYWContactService (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.contact;

/**
 * Looks up IM contacts. The IM server can't be reached here, so no profile is found.
 */
public class IYWContactService {

    /**
     * Returns the cached profile of userId, or null when there is none; here there never is.
     */
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return null;
    }
}
