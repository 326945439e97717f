/*
 * Stand-in for the Datamini TPOS USB switch SDK: the forms only create one and keep it.
 */
package com.datamini.tpos.usb.api;

public class Switch {
}
