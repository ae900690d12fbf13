package com.garrino.guibuilder;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;
import java.awt.MenuBar;

import javax.swing.ButtonGroup;
import javax.swing.JMenuBar;

public class GUICmdParseStream implements GUICmdIntf {
	private com.garrino.parser.Routine context = null;
	// First type an assignment target may have to be handled as a component property.
	private final static com.garrino.parser.TypeRef propertyTargetType =
		new com.garrino.parser.TypeRef(GUICmdParseStream.propertyTargetClass == null
			? (GUICmdParseStream.propertyTargetClass = loadClass(decodeLiteral(""))) : GUICmdParseStream.propertyTargetClass);
	// Second type an assignment target may have to be handled as a component property.
	private final static com.garrino.parser.TypeRef altPropertyTargetType =
		new com.garrino.parser.TypeRef(GUICmdParseStream.altPropertyTargetClass == null
			? (GUICmdParseStream.altPropertyTargetClass = loadClass(decodeLiteral("")))
			: GUICmdParseStream.altPropertyTargetClass);

	// Creates a new component registry node object from the object expression
	// specified by objectExpr.
	protected ComponentRegistry parseObjectExpression(com.garrino.parser.Expression objectExpr,
			com.garrino.parser.TypeDeclaration typeDecl) {
		if (objectExpr == null) {
			return null;
		}
		// Get the name of the created object from the variable in the object expression.
		String name = objectExpr.getExprString();
		if (name == null) {
			return null;
		}
		ComponentRegistry result = bindingTable.getLiveNode(name);
		if (result != null) {
			// Known object, return the existing node.
			return result;
		}
		// Get the type reference and text of the object to instantiate.
		com.garrino.parser.TypeRef objType = objectExpr.getType();
		if (objType == null) {
			return null;
		}
		String typeName = objType.getTypeName();
		if (typeName == null) {
			return null;
		}
		// Create a component definition object for the object.
		ComponentDefinition component = new ComponentDefinition(name, typeName, null, null, null, null, null, null);
		// Create a component registry node instance for the object so we can map
		// various properties to it. Don't try to instantiate it.
		result = new ComponentRegistry();
		result.context = component;
		// Find the object in the symbol table and get the typename of the component so
		// we can query it later.
		com.garrino.parser.SymbolInfo sym = objectExpr.getOperand().getSymbol();
		if (sym != null && sym.getDefinition() != null && sym.getDefinition().getTypeName() != null) {
			// Store the component type name so we won't have to look up the symbol later.
			result.component = new com.garrino.parser.ResourceHandle(sym.getDefinition().getTypeName());
		}
		bindingTable.mergeComponent(result);
		return result;
	}

	// Returns the name of the component referenced by the operand of expr, or null.
	protected String parseComponentOperand(com.garrino.parser.Expression expr,
			com.garrino.parser.TypeDeclaration typeDecl) {
		if (expr == null) {
			return null;
		}

		String result = null;
		com.garrino.parser.SymbolInfo sym = null;
		com.garrino.parser.Expression operand = expr.getOperand();
		if (operand != null) {
			// We have an object reference.
			if (operand.getExprCode() == 71) {
				// Only an operand without arguments is accepted.
				if (operand.getArgCount() != 0) {
					return null;
				}
				if (operand.getExprString().equals(decodeLiteral(""))) {
					result = decodeLiteral("");
				} else {
					return null;
				}
			} else if (operand.getExprCode() == 55) {
				// Nested operand, recursively parse it.
				result = parseComponentOperand(operand, typeDecl);
				if (result == null) {
					return null;
				}
			} else {
				// We should have an identifier reference.
				sym = operand.getSymbol();
				if (sym == null) {
					return null;
				}
				result = sym.getSymbolName();
			}
		} else {
			// Without an operand, use the name of the type declaration.
			result = typeDecl.getName();
		}
		return result;
	}

	// Process the component assignment expression specified by assign and
	// record the resulting property command.
	protected void parseAssignInitComponents(com.garrino.parser.Expression assign, com.garrino.parser.BlockNode block,
			com.garrino.parser.TypeDeclaration typeDecl, GUICmdSequencer sequencer) {
		if (assign.getExprCode() != 1) {
			return;
		}
		// Get the left hand side expression.
		com.garrino.parser.Expression lhs = assign.getLhs();
		if (lhs == null) {
			return;
		}
		// Get the local variable name.
		com.garrino.parser.SymbolInfo sym = lhs.getSymbol();
		if (sym == null) {
			return;
		}
		String name = sym.getSymbolName();
		if (name == null) {
			return;
		}
		// Get the right-hand-side of the assignment expression.
		com.garrino.parser.Expression rhs = assign.getRhs();
		if (rhs == null) {
			return;
		}
		// Get the return type of the expression.
		com.garrino.parser.TypeRef type = rhs.getType();
		if (type == null) {
			return;
		}
		// Create a counter entry to store shared resource type and method expression.
		CounterEntry counterEntry = new CounterEntry();
		counterEntry.label =  type.getTypeName();
		counterEntry.info = assign;
		// Store the entire block used to construct the object.
		counterEntry.component = new com.garrino.parser.ResourceHandle(block.getSourceText());
		// Store the counter entry in the shared resources counter map.
		bindingTable.putSharedResource(name, counterEntry);

		if (lhs.getOperand() != null && lhs.getExprCode() == 70) {
			// Referencing a member variable or component?
			type = lhs.getExprClass();
			if (type == null) {
				return;
			}
			if (type.matches(propertyTargetType) || type.matches(altPropertyTargetType)) {
				// Get the name of the component being modified.
				String compName = parseComponentOperand(lhs, typeDecl);
				if (compName == null) {
					// Couldn't parse the component name.
					return;
				}
				// Get the component property name.
				String propertyName = lhs.getExprString();
				// Parse the value of the property
				com.garrino.parser.Expression valueExpr = assign.getRhs();
				if (valueExpr == null) {
					return;
				}
				PropertyCommand property = parsePropertyExpr(valueExpr, compName, propertyName);
				if (property == null) {
					return;
				}
				if (property == null) {
					return;
				}
				try {
					sequencer.setProperty(property);
				} catch (GUICmdException gce) {
					com.garrino.log.Log.logException(gce);
				}
				// Map the component to the GUICommand node.
				HandlerBinding compCmd = new HandlerBinding();
				// Get the complete statement that specifies the component and create a
				// ResourceHandle object.
				compCmd.handler = property;
				compCmd.component = new com.garrino.parser.ResourceHandle(assign.getSourceText());
				if (valueExpr != null) {
					sym = valueExpr.getSymbol();
					if (sym != null) {
						if (sym != null && sym.getDefinition() != null && sym.getDefinition().getTypeName() != null) {
							if (property != null && property.target != null) {
								if (property.target.document != null) {
									// Query the component registry for the item corresponding
									// to this property.
									ComponentRegistry breg = bindingTable.findNode(property.target.document);
									if (breg == null) {
										// Not live, so create a new node.
										breg = new ComponentRegistry();
										breg.context = new ComponentDefinition(property.target);
										bindingTable.mergeComponent(breg);
									}
									// Store the component type name.
									breg.component = new com.garrino.parser.ResourceHandle(sym.getDefinition().getTypeName());
								}
							}
						}
					}
				}
				// Add to the handler bindings.
				bindingTable.addHandlerBinding(compCmd);
			}
		}
	}

	// Generate the GUICmdNode object from the property expression propertyExpr and
	// perform the necessary operations to construct the component.
	private void callSetProperty(com.garrino.parser.Expression propertyExpr,
			com.garrino.parser.Expression objectExpr, PropertyCommand property, GUICmdSequencer sequencer) {
		if (property.target.document != null && property.target.document.length() > 0) {
			// Try to query the component registry to see if we have this component.
			ComponentRegistry componentReg = null;
			componentReg = bindingTable.getLiveNode(property.target.document);
			if (componentReg == null) {
				// Have not seen this component before, so create a new one.
				// Set the component name and type from the component object specified
				// by the property parameter.
				ComponentDefinition componentDef = new ComponentDefinition(property.target);
				// Use the property's name as the label.
				componentDef.label = property.name;
				if (property.data instanceof MenuBar || property.data instanceof JMenuBar || property.data instanceof GridBagConstraints ||
						property.data instanceof Component || property.data instanceof LayoutManager) {
					// Instantiate menu bars, components, layouts and gridbag constraints.
					try {
						sequencer.createObj(componentDef);
					} catch (GUICmdException gce) {
						com.garrino.log.Log.logException(gce);
					}
				} else if (property.data instanceof ButtonGroup || property.data instanceof CheckboxGroup) {
					// Button groups take the label of a live node of the same name, if any.
					componentReg = bindingTable.getLiveNode(property.name);
					if (componentReg != null) {
						if (componentReg.context != null) {
							componentDef.label = componentReg.context.label;
						}
					}
					try {
						// Don't use a command to create the button group component.
						componentDef.command = "";
						sequencer.createObj(componentDef);
					} catch (GUICmdException gce) {
						com.garrino.log.Log.logException(gce);
					}
				}
				// Create a new component registry node and add it to the registry.
				componentReg = new ComponentRegistry();
				componentReg.context = new ComponentDefinition(componentDef);
				// Get the component type name from the symbol table and update the component
				// registered object. This way, we won't have to lookup on the typename using
				// the symtab on the component again later.
				if (objectExpr != null) {
					com.garrino.parser.SymbolInfo sym = objectExpr.getSymbol();
					if (sym != null) {
						if (sym != null && sym.getDefinition() != null && sym.getDefinition().getTypeName() != null) {
							// Save the type name of the component so we won't have to look
							// up the object later.
							componentReg.component = new com.garrino.parser.ResourceHandle(sym.getDefinition().getTypeName());
						}
					}
				}
				// Merge the component registry node with the component registry.
				bindingTable.mergeComponent(componentReg);
			}
		}
		// Set the property for the component.
		try {
			sequencer.setProperty(property);
		} catch (GUICmdException gce) {
			com.garrino.log.Log.logException(gce);
		}
		// Create a handler to reference this component and map it to the property
		// command object.
		HandlerBinding compCmd = new HandlerBinding();

		compCmd.handler = property;
		compCmd.component = new com.garrino.parser.ResourceHandle(propertyExpr.getSourceText());
		// Update the handler registry.
		bindingTable.addHandlerBinding(compCmd);
	}

	private HandlerRegistry bindingTable;
}
