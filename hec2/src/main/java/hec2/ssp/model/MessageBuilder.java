package hec2.ssp.model;

import java.util.HashMap;

/**
 * Building the message to use for the label and tool tip.
 *
 */
public class MessageBuilder
{
    protected java.util.Map<String, String> _messages = new HashMap<String, String>();

    public void removeMessageByKey(String key)
    {
        // Null or empty keys are ignored, here and in addMessage.
        if(key == null || key.equals(""))
        {
            return;
        }
        _messages.remove(key);
    }

    public void addMessage(String key, String value)
    {
        if(key == null || key.equals(""))
        {
            return;
        }
        _messages.put(key, value);
    }

     /* has a message for the given key */
    public boolean hasMessageByKey(String key)
    {
        if(key == null || key.equals("")) {
            return false;
        }
        return _messages.containsKey(key);
    }

    /**
     * Returns the message by the key
     */
    public String getMessageByKey(String key)
    {
        // Returns an empty string for an unknown key or a null value.
        String message = _messages.get(key);
        if(message == null)
        {
            message = "";
        }

        return message;
    }

    /*
     * return what to show in the label
     */
    public String getLabelMessage()
    {
         if(_messages.size() == 0)
        {
            return "";
        }
       else if(_messages.size() == 1)
        {
            // The first key follows HashMap iteration order, not insertion order, so which message
            // is shown is not fixed.
            return _messages.get(_messages.keySet().toArray()[0]);
        }

        String retVal = _messages.get(_messages.keySet().toArray()[0]) ;
             // For example, with two messages the label is the first message followed by ", and
             // more...".
             retVal += ", and more...";
        return retVal;
    }

     /*
     * return what to show in the tool tip
     */
    public String getToolTipMessage()
    {
         if(_messages.size() == 0)
        {
            return "";
        }

        StringBuilder message = new StringBuilder();
        message.append("<html>");
        // Each message is followed by a line break. The order is HashMap iteration order.
        for(String key : _messages.keySet())
        {
            message.append(_messages.get(key));
            message.append("<br>");
        }
        message.append("</html>");
        return message.toString();
    }

    public int getSize()
    {
        return _messages.size();
    }
}
