/*
 * A callback contract of six no-argument methods for an implementing class to supply.
 */
package net.lantavia.dawaeya.ui;

public interface NoInternet {
     void hasNotfy();
     void hasNONotfy();
     void logOut();
     void intentLogin();
     void badAuthrize();
     void showDialog();

}
