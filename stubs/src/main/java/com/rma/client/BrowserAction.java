/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.event.ProjectAdapter;
import com.rma.event.ProjectEvent;
import com.rma.model.Project;
import com.rma.util.I18n;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * A menu and toolbar action that runs a named no-argument method by reflection: on its target,
 * or, without a target, on the action itself when it has that method, else on the main frame.
 * Public and non-public methods are found. Every action is kept in a registry, so the menu file
 * can name actions by their method, and findAction finds them.
 */
public class BrowserAction extends AbstractAction
{
	private static final List<BrowserAction> ACTIONS = new ArrayList<>();

	static
	{
		Project.addStaticProjectListener(new ProjectAdapter()
		{
			@Override
			public void projectOpened(ProjectEvent e)
			{
				updateEnabled();
			}

			@Override
			public void projectClosed(ProjectEvent e)
			{
				SwingUtilities.invokeLater(BrowserAction::updateEnabled);
			}
		});
	}

	private final String _prefix;
	private final Object _target;
	private final String _methodName;
	private boolean _needsProject;
	private boolean _enableable = true;
	private boolean _wantEnabled = true;

	public BrowserAction(I18n i18n, Object target, String methodName)
	{
		this(i18n == null ? "" : i18n.getPrefix(), target, methodName);
		if (i18n != null)
		{
			i18n.configureAction(this);
		}
	}

	public BrowserAction(String name, Object target, String methodName)
	{
		super(name);
		_prefix = name == null ? "" : name;
		_target = target;
		_methodName = methodName;
		if (target != null && findMethod(target.getClass(), methodName) == null)
		{
			System.out.println("BrowserAction: " + target.getClass().getName() + " has no method " + methodName);
			_enableable = false;
			super.setEnabled(false);
		}
		synchronized (ACTIONS)
		{
			ACTIONS.add(this);
		}
	}

	/**
	 * Makes and registers an action running target's method.
	 */
	public static BrowserAction getAction(I18n i18n, Object target, String methodName)
	{
		return new BrowserAction(i18n, target, methodName);
	}

	/**
	 * Finds a registered action by its method name; prefix, when not empty, must also match the
	 * action's i18n key or name.
	 *
	 * @return the last such action registered, or null
	 */
	public static BrowserAction findAction(String prefix, String methodName)
	{
		synchronized (ACTIONS)
		{
			for (int i = ACTIONS.size() - 1; i >= 0; i--)
			{
				BrowserAction a = ACTIONS.get(i);
				if (methodName != null && methodName.equals(a._methodName)
						&& (prefix == null || prefix.isEmpty() || prefix.equals(a._prefix)))
				{
					return a;
				}
			}
		}
		return null;
	}

	/**
	 * @return every registered action
	 */
	public static List<BrowserAction> getActions()
	{
		synchronized (ACTIONS)
		{
			return new ArrayList<>(ACTIONS);
		}
	}

	/**
	 * Re-applies the enabled state of every action that needs an open study.
	 */
	public static void updateEnabled()
	{
		for (BrowserAction a : getActions())
		{
			a.applyEnabled();
		}
	}

	public String getPrefix()
	{
		return _prefix;
	}

	/**
	 * When true, the action is enabled only while a study is open.
	 */
	public void setNeedsProject(boolean needsProject)
	{
		_needsProject = needsProject;
		applyEnabled();
	}

	/**
	 * When false, the action stays disabled.
	 */
	public void setEnableable(boolean enableable)
	{
		_enableable = enableable;
		applyEnabled();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		_wantEnabled = enabled;
		applyEnabled();
	}

	private void applyEnabled()
	{
		boolean on = _wantEnabled && _enableable
				&& (!_needsProject || !Project.getCurrentProject().isNoProject());
		super.setEnabled(on);
	}

	/**
	 * Runs the method.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object target = _target;
		Method m = null;
		if (target != null)
		{
			m = findMethod(target.getClass(), _methodName);
		}
		else
		{
			m = findMethod(getClass(), _methodName);
			if (m != null && m.getDeclaringClass() != BrowserAction.class)
			{
				target = this;
			}
			else
			{
				target = Browser.getBrowserFrame();
				m = target == null ? null : findMethod(target.getClass(), _methodName);
			}
		}
		if (m == null)
		{
			System.out.println("BrowserAction: no method " + _methodName + " on " + target);
			return;
		}
		try
		{
			m.setAccessible(true);
			m.invoke(target);
		}
		catch (InvocationTargetException ex)
		{
			Throwable cause = ex.getCause();
			cause.printStackTrace();
			Browser.postErrorMessage(String.valueOf(cause), String.valueOf(getValue(NAME)));
		}
		catch (IllegalAccessException | RuntimeException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The no-argument method of that name on the class or a superclass, whatever its access.
	 */
	static Method findMethod(Class<?> cls, String name)
	{
		if (name == null)
		{
			return null;
		}
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
		{
			try
			{
				return c.getDeclaredMethod(name);
			}
			catch (NoSuchMethodException ex)
			{
				// look further up
			}
		}
		return null;
	}
}
