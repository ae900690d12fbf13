package com.garrino.parser;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SymbolTableTest
{
	@Test
	public void aMemberOfATypeWithoutNameIsSearchedAsANestedType() throws Exception
	{
		assertNull(new SymbolTable().findMembers("Entry", new TypeRef((Class) null), null));
	}
}
