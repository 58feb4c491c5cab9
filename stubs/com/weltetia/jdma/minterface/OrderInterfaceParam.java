// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): an order.
package com.weltetia.jdma.minterface;

public class OrderInterfaceParam {
    public String order_ts;
    public String sale_ord_id;
    public String pin;
}
