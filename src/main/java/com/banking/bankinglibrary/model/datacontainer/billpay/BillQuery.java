package com.banking.bankinglibrary.model.datacontainer.billpay;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Body of the bill pay request that lists e-bills, optionally only those of some payees.
 */
@Root(name = "BillQuery", strict = false)
public class BillQuery {

    @Element(name = "filter", required = false)
    private Filter mFilter;

    public BillQuery() {
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    /**
     * Restricts the query; with no payee ids every payee's bills are listed.
     */
    @Root(name = "filter", strict = false)
    public static class Filter {

        @ElementList(entry = "payeeId", inline = true, required = false)
        private List<Id> mPayeeIds;

        public Filter() {
        }

        public void setPayeeIds(List<Id> payeeIds) {
            mPayeeIds = payeeIds;
        }

        /**
         * One payee id of the filter.
         */
        @Root(name = "payeeId", strict = false)
        public static class Id {

            @Attribute(name = "id", required = false)
            private final String mId;

            public Id(@Attribute(name = "id", required = false) String id) {
                mId = id;
            }
        }
    }
}
