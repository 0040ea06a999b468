/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import com.rma.util.I18n;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

/**
 * An action of an editor window: it calls a public method without arguments, named when the
 * action is made, on the editor.
 */
public class EditorAction extends AbstractAction
{
	private final String _methodName;
	private final Object _target;

	/**
	 * @param i18n supplies the action's text
	 * @param methodName the name of the public no-argument method to call
	 * @param target the object the method is called on
	 */
	public EditorAction(I18n i18n, String methodName, Object target)
	{
		super(i18n == null ? methodName : i18n.getText());
		_methodName = methodName;
		_target = target;
		putValue(ACTION_COMMAND_KEY, methodName);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (_target == null)
		{
			return;
		}
		try
		{
			Method m = _target.getClass().getMethod(_methodName);
			m.invoke(_target);
		}
		catch (InvocationTargetException ex)
		{
			Logger.getLogger(EditorAction.class.getName()).log(Level.WARNING, _methodName + " failed", ex.getCause());
		}
		catch (ReflectiveOperationException ex)
		{
			Logger.getLogger(EditorAction.class.getName()).log(Level.WARNING, "no method " + _methodName, ex);
		}
	}
}
