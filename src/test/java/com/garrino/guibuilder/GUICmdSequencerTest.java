package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
}
