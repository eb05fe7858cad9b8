package rdc;

import androidx.annotation.NonNull;

import com.alvetec.rdcframework.model.DepositItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A deposit the capture screen hands to the app's DepositProvider for confirmation: its total
 * amount and its checks.
 */
public class Deposit {

    private final double amount;
    @NonNull
    private final List<DepositItem> items;

    public Deposit(double amount, @NonNull List<DepositItem> items) {
        this.amount = amount;
        this.items = new ArrayList<>(items);
    }

    public double getAmount() {
        return amount;
    }

    @NonNull
    public List<DepositItem> getItems() {
        return items;
    }
}
