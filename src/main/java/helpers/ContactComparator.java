package helpers;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.Comparator;

/**
 * Orders P2P contacts by their category (so each category stays together under its header), then
 * by full name, ignoring case.
 */
public class ContactComparator implements Comparator<P2PContactEntry> {

    @Override
    public int compare(P2PContactEntry first, P2PContactEntry second) {
        int byCategory = first.getCategory().compareTo(second.getCategory());
        return byCategory != 0 ? byCategory : first.getFullName().compareToIgnoreCase(second.getFullName());
    }
}
