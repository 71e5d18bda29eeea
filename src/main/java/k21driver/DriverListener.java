package k21driver;

 /**
  * The constructor ignores the reader it is given and keeps no state.
  */
 class DriverListener implements g.h.c.g.a_2 {

	DriverListener(K21CardReader dApp) {
	}

}
