package listeners;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

/**
 * Told by P2PContactAdapter when a contact's edit arrow is tapped.
 */
public interface ContactActionListener {
    void onEditContact(P2PContactEntry entry);
}
