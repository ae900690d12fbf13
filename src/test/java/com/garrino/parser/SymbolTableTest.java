/*
 * Tests SymbolTable lookups against platform classes: a TypeRef with a null class yields null from
 * findMembers, Map's inner Entry is found by its simple name, and after loading Component's
 * hierarchy, CENTER_ALIGNMENT resolves as a field.
 */
package com.garrino.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SymbolTableTest
{
	@Test
	public void aMemberOfATypeWithoutNameIsSearchedAsANestedType() throws Exception
	{
		assertNull(new SymbolTable().findMembers("Entry", new TypeRef((Class) null), null));
	}

	@Test
	public void findsAPublicInnerClassByItsSimpleName() throws Exception
	{
		// The first entry of the returned array carries the simple name Entry.
		SymbolInfo[] found = new SymbolTable().findMembers("Entry", new TypeRef(java.util.Map.class), null);
		assertEquals("Entry", found[0].getSymbolName());
	}

	@Test
	public void loadsTheFieldsDeclaredAfterOneItCannotRead() throws Exception
	{
		// java.awt.Component declares its package-private static LOCK before its alignment constants
		SymbolTable table = new SymbolTable();
		table.loadHierarchy(new TypeRef(java.awt.Component.class));
		assertEquals(SymbolInfo.SYMBOL_field, table.findSymbols("CENTER_ALIGNMENT", null)[0].getSymbolKind());
	}
}
