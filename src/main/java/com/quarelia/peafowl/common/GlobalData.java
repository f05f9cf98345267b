/*
 * One static map shared by all screens; entries stay until they are removed or the process ends.
 */
package com.quarelia.peafowl.common;

import java.util.HashMap;

/**
 * 页面间传递的选择结果，键为来源（如"reserve_selector"、"beauty_publish_selector"）
 */
public class GlobalData {

    public static HashMap<String, Object> selectorResults = new HashMap<String, Object>();
}
