package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

public class GUICmdSequencerTest
{
	/**
	 * A separator added between startBatch and endBatch reaches the receiver
	 * with the path it was added with, as it does outside a batch.
	 */
	@Test
	public void batchedSeparatorKeepsItsPath() throws Exception
	{
		final List separators = new ArrayList();
		GUICmdIntf receiver = (GUICmdIntf)Proxy.newProxyInstance(GUICmdIntf.class.getClassLoader(),
			new Class[] {GUICmdIntf.class}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				if (method.getName().equals("addSeparator"))
				{
					separators.add(Arrays.asList(args));
				}
				return null;
			}
		});
		Object session = new Object();
		GUICmdMgr.getInstance().createSession(session, receiver);
		GUICmdSequencer sequencer = new GUICmdSequencer(session);
		sequencer.startBatch();
		sequencer.addSeparator("menu", "item1");
		sequencer.endBatch();
		assertEquals(Collections.singletonList(Arrays.asList("menu", "item1")), separators);
	}

	/** A receiver session whose sequencer records the arguments of every call to the named method. */
	private static GUICmdSequencer recordingSequencer(final String name, final List calls)
	{
		GUICmdIntf receiver = (GUICmdIntf)Proxy.newProxyInstance(GUICmdIntf.class.getClassLoader(),
			new Class[] {GUICmdIntf.class}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				if (method.getName().equals(name))
				{
					calls.add(Arrays.asList(args));
				}
				return null;
			}
		});
		Object session = new Object();
		GUICmdMgr.getInstance().createSession(session, receiver);
		return new GUICmdSequencer(session);
	}

	/** A batched property of the top level form without attributes reaches the receiver at endBatch. */
	@Test
	public void batchedPropertyWithoutAttributesIsApplied() throws Exception
	{
		List properties = new ArrayList();
		GUICmdSequencer sequencer = recordingSequencer("setProperty", properties);
		PropertyCommand property = new PropertyCommand("form", "title", "Title");
		property.attributes = null;
		sequencer.startBatch();
		sequencer.updateTopLvlForm("form", null, null);
		sequencer.setProperty(property);
		sequencer.endBatch();
		assertEquals(Collections.singletonList(Arrays.asList(property)), properties);
	}

	/**
	 * Batched component-valued properties whose owners refer to each other reach the
	 * receiver once each at endBatch.
	 */
	@Test
	public void batchedPropertiesReferringToEachOtherAreAppliedOnce() throws Exception
	{
		List properties = new ArrayList();
		GUICmdSequencer sequencer = recordingSequencer("setProperty", properties);
		PropertyCommand first = new PropertyCommand("form", "labelFor", new JLabel());
		first.attributes.name = "label1";
		PropertyCommand second = new PropertyCommand("label1", "labelFor", new JLabel());
		second.attributes.name = "form";
		sequencer.startBatch();
		sequencer.updateTopLvlForm("form", null, null);
		sequencer.setProperty(first);
		sequencer.setProperty(second);
		sequencer.endBatch();
		assertEquals(Arrays.asList(Arrays.asList(first), Arrays.asList(second)), properties);
	}
}
