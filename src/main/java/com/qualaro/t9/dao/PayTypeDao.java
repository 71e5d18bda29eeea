package com.qualaro.t9.dao;

/**
 * Payment-type store of the order-entry screen. The screen only declares a reference to it and
 * calls nothing on it, so it has no members.
 */
public class PayTypeDao {
}
