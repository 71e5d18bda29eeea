/*
 * Subclasses JPush's JCommonService unchanged, providing it as a service class in this package.
 */
package com.qualaro.t9.service;

import cn.jpush.android.service.JCommonService;

public class JQPustService extends JCommonService {
}
