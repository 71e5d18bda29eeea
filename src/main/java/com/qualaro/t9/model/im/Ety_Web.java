package com.qualaro.t9.model.im;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A site (web) of a company in the chat contacts, named by WebID.
 */
public class Ety_Web implements Serializable {
    public String WebID = "";
    public ArrayList<Ety_User> UserList = new ArrayList<>();
}
