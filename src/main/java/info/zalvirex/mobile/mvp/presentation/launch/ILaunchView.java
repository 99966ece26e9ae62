/*
 * Launch screen view; it adds nothing to the common view contract.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import info.zalvirex.mobile.mvp.presentation.common.IView;

public interface ILaunchView extends IView{

}
