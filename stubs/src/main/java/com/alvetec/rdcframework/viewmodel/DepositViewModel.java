// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) DepositViewModel: gives the
// capture screens the current deposit snapshot from DepositModel.
package com.alvetec.rdcframework.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.model.DepositSnapshot;

public class DepositViewModel extends ViewModel {

    public LiveData<DepositSnapshot> snapshot() {
        return DepositModel.getInstance().snapshot();
    }
}
