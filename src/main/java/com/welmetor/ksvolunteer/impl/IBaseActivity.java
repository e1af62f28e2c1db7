/*
 * Declares the two screen setup hooks: binding views, then filling them.
 */
package com.welmetor.ksvolunteer.impl;

/**
 * 界面的基本步骤：查找控件，填充数据
 */
public interface IBaseActivity {

	public void findView();

	public void fillData();
}
