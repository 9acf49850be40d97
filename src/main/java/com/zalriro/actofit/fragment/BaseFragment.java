package com.zalriro.actofit.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有页面Fragment的基类
 */
public class BaseFragment extends Fragment {
}
