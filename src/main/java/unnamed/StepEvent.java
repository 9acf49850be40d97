package unnamed;

/**
 * Event of the step-drill screens; StepActivity acts on type 1, code tells what happened.
 */
public class StepEvent {

    public String data;
    public int type;
    public int code;

    public StepEvent(String data, int type, int code) {
        this.data = data;
        this.type = type;
        this.code = code;
    }
}
