package com.ixviria.star.data.manager;

import android.widget.Toast;

import com.ixviria.star.data.net.ResponseCallback;

import java.util.HashMap;

public class BaseManager {

    private HashMap<String, ResponseCallback> pendingRequests = new HashMap<>();

    protected DataManager owner;

    public BaseManager(DataManager owner) {
        this.owner = owner;
    }

    protected boolean registerRequest(String request, ResponseCallback callback) {
        if (pendingRequests.containsKey(request)) {
            return false;
        } else {
            pendingRequests.put(request, callback);
            return true;
        }
    }

    protected ResponseCallback takeRequest(String request) {
        return pendingRequests.remove(request);
    }

    protected void showToast(int id) {
        Toast.makeText(owner.getContext(), id, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String text) {
        Toast.makeText(owner.getContext(), text, Toast.LENGTH_SHORT).show();
    }

}
