package com.midavel.ag.scenes.scene2d;

abstract public class Action {
    abstract public boolean isDone ();
    abstract public void act (float delta);
    abstract public void setTarget (Actor actor);

    protected OnActionCompleted listener = null;

    /**
     * Notifies the listener but keeps it, so finish may report completion more than once.
     */
    public void finish() {
        if(listener != null)
            listener.completed(this);
    }

    /**
     * Call listener with this as argument and after that null the listener.
     */
    public void callActionCompletedListener(){
        // Clearing the listener after the call makes completion fire at most once per listener.
        if(listener != null)
            listener.completed(this);
        listener = null;
    }

    abstract public Action copy();

    /** Set optional listener. Listener will be called on finish of action. */
    public Action setCompletionListener(OnActionCompleted l){
        this.listener = l;
        return this;
    }

    public OnActionCompleted getCompletionListener() {
        return listener;
    }

    /**Reset action parameters. Set listener to null;*/
    public void reset(){
        listener=null;
    }
}
