package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * View state of a plain MvpView: the interface has no methods, so there are no commands to keep.
 */
public class MvpView$$State extends MvpViewState<MvpView> implements MvpView {
}
