/*
 * Declares a subclass that adds nothing to BaseTaskSettingPresenter.
 */
package com.welderex.wear;

public class TaskSettingSubPresenter extends BaseTaskSettingPresenter {

}
