/*
 * Class with no fields; an instance carries meaning only through its type.
 */
package com.qihoo360.bang.recyclingserving.bean.bus;

public class HomeJSLoadFilishEvent {

    public HomeJSLoadFilishEvent() {

    }

}
