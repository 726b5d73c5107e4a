/*
 * Marker with no members; implementing types become Serializable and gain nothing else.
 */
package com.pribebex.watchface.response;

import java.io.Serializable;

public interface NoProguardForGson extends Serializable {}
