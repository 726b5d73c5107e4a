/*
 * Subclass of BasePopupWindow that adds no members or behaviour.
 */
package com.welderex.wear;

public class BasePopupWrapper extends BasePopupWindow {
}
