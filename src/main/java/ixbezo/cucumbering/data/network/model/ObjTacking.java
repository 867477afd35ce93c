package ixbezo.cucumbering.data.network.model;

/** Install-tracking answer {"status": int}; 10 means the install was recorded (AdTracker). */
public class ObjTacking {
    private int status;

    public int getStatus() {
        return status;
    }
}
