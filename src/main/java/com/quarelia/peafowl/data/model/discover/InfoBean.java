package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;

/**
 * A page of trend articles, as DiscoverView.onInfoLoaded receives it. No screen reads its fields.
 */
public class InfoBean implements Serializable {
}
