/**
 * Callback through which FileCompare reports each path it processes; FileDiet implements it.
 */
public interface MessageListener {

    public void addMessage(String message);

    public void readyForMessage();

}
