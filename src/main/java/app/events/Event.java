/*
 * Immutable event record whose construction immediately hands the new instance to the
 * EventDispatcher singleton.
 */
package app.events;

public abstract  class Event {

    private final  int code;
    private final String message;
    private final Object payload;

    /**
     * Private, so only the nested ConcreteEvent can extend it. Dispatch happens inside super(),
     * before the subclass constructor body runs.
     */
    private Event(int code, String message, Object payload) {
        this.code =code;
        this.message= message;
        this.payload= payload;
        EventDispatcher.getInstance().dispatch(this);
    }

    public static  ConcreteEvent createEvent(int code, String message, Boolean payload) {
        return new ConcreteEvent(code,message,payload);
    }



    public static class ConcreteEvent extends   Event {
        public ConcreteEvent(int code, String message, Boolean payload) {
            super(code,message,payload);
        }

    }


}
