package com.garrino.guibuilder;

import com.garrino.parser.JavaToken;
import com.garrino.parser.ParseNode;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.TypeRef;
import com.garrino.log.Log;
import java.awt.GridBagConstraints;

public class GUICmdParseStream implements GUICmdIntf {
    private static final TypeRef classTypeRef = new TypeRef( GUICmdParseStream.typeRefClass == null ? (GUICmdParseStream.typeRefClass = class$( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") )) : GUICmdParseStream.typeRefClass );

    private ComponentIndex componentIndex;

    private String createNewConstraint( final Object obj )
    {
       String type = null;
       if( null == obj )
          ;
       else if( obj instanceof String )
       {
          if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else
          {
             type = "" + (String)obj + "";
          }
       } else if( obj instanceof Integer )
          type = obj.toString();
       else if( obj instanceof GridBagConstraints )
          type = createLiteralString( obj );
       else
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") );
       return type;
    }

    @Override
    public int addComponent(final ComponentDefinition component) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + component.getName() + "" );
       Log.logIfInfo( decodeLiteral( "" ) + component.getLabel() + decodeLiteral( "" )
             + component.data.className + decodeLiteral( "" ) + component
             .getName() );
       String containerName = null;
       if( isJTabbedPane( component.getLabel() ) )
       {
          containerName = component.getLabel();
          Log.logIfInfo( decodeLiteral( "" ) );
       } else if( component.getLabel() != null )
       {
          ComponentRegistry containerNode = componentIndex.findNode(
                component.getLabel() );
          if( containerNode != null
                && containerNode.definition != null
                && isJTabbedPane( containerNode.definition.getLabel() ) )
          {
             Log.logIfInfo( decodeLiteral( "" ) );
             containerName = containerNode.definition.getLabel();
             ComponentBinding2 binding = componentIndex.findPropertyBinding(
                   containerNode.definition.getLabel(), component.getLabel() );
             if( ( binding != null ) && ( binding.handle != null ) )
             {
                binding.handle.remove();
                binding.handle = null;
             }
          }
       }
       String value = null;
       if( component.value != null )
          value = createLiteralString( component.value );
       String type = null;
       if( component.type != null )
          type = createNewConstraint( component.type );
       String command = component.command;
       // An empty location means: insert after the last existing child or separator
       if( ( component.command != null )
             && ( component.command.equals( "" ) ) )
       {
          int highestLocation = 0;
          ComponentBinding2[] bindings = componentIndex.getPropertyBindings(
                component.getLabel() );
          for( int i = 0; i < bindings.length; i++ )
          {
             ComponentBinding2 entry = bindings[i];
             if( ( entry != null ) && ( entry.handle != null ) )
             {
                int location = entry.handle.getOffset();
                if( location > highestLocation )
                {
                   command = bindings[i].definition.getName();
                   highestLocation = location;
                }
             }
          }
          IndexedComponent[] indexedChildren = componentIndex.getListeners(
                component.getLabel() );
          for( int i = 0; i < indexedChildren.length; i++ )
          {
             IndexedComponent indexedComponent = indexedChildren[i];
             if( ( indexedComponent != null ) && ( indexedComponent.handle != null ) )
             {
                int location = indexedComponent.handle.getOffset();
                if( location > highestLocation )
                {
                   command = Integer.toString( indexedChildren[i].index );
                   highestLocation = location;
                }
             }
          }
       }
       ResourceHandle handle = createAddStatement( component.getName(),
             component.getLabel(),
                   component.data.declared,
             component.data.className, command, value, type, null );
       ComponentBinding2 binding = new ComponentBinding2();
       binding.definition = component;
       binding.handle = handle;
       componentIndex.addPropertyBinding( binding );
       if( containerName != null )
       {
          reorderTabProperties( containerName );
       }
       setModified( true );
       return ( 0 );
    }

    private void reorderTabProperties( final String TabName ) throws GUICmdException
    {
       if( isJTabbedPane( TabName ) )
       {
          String[] names = componentIndex.getPropertyNames( TabName );
          for( int i = 0; i < names.length; i++ )
          {
             HandlerBinding[] outbound = componentIndex.getOutboundHandlers( names[i] );
             for( int i2 = 0; i2 < outbound.length; i2++ )
             {
                HandlerBinding entry = outbound[i2];
                if( entry == null )
                   continue;
                setProperty( entry.handler );
             }
          }
       }
    }

    @Override
    public int rmComponent( final String compName, final boolean b ) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + compName
             + "" + new Boolean( b ).toString() + "" );
       ComponentRegistry node = componentIndex.findNode( compName );
       if( node == null )
       {
          return ( 0 );
       }
       String[] childNames = componentIndex.getPropertyNames( compName );
       for( int i = 0; i < childNames.length; i++ )
          rmComponent( childNames[i], b );
       HandlerBinding[] outboundHandlers = componentIndex.getOutboundHandlers(
             compName );
       for( int i = 0; i < outboundHandlers.length; i++ )
          unsetProperty( compName, outboundHandlers[i].handler.propertyName );
       HandlerBinding[] inboundHandlers = componentIndex.getInboundHandlers(
             compName );
       for( int i = 0; i < inboundHandlers.length; i++ )
          unsetProperty( inboundHandlers[i].handler.componentName,
                inboundHandlers[i].handler.propertyName );
       IndexedComponent[] listMembers = componentIndex.getListeners(
             compName );
       for( int i = 0; i < listMembers.length; i++ )
          rmSeparator( compName, Integer.toString( listMembers[i].index ) );
       HandlerCommand[] bindingRecords = componentIndex.getBindingRecords(
             compName );
       for( int i = 0; i < bindingRecords.length; i++ )
          unsetHandler( bindingRecords[i] );
       ComponentBinding2[] propertyBindings = componentIndex.getAllBindings(
             compName );
       for( int i = 0; i < propertyBindings.length; i++ )
       {
          if( ( propertyBindings[i] == null )
                || ( propertyBindings[i].definition == null ) )
             continue;
          componentIndex.removePropertyBinding(
                propertyBindings[i].definition.getLabel(), compName, true );
       }
       ComponentBinding2[] parentBindings = componentIndex.getInboundBindings(
             compName );
       for( int i = 0; i < parentBindings.length; i++ )
       {
          if( ( parentBindings[i] == null )
                || ( parentBindings[i].definition == null ) )
             continue;
          unsetConstraint( parentBindings[i].definition.getName(), compName );
       }
       ComponentBinding2[] childBindings = componentIndex.getOutboundBindings(
             compName );
       for( int i = 0; i < childBindings.length; i++ )
       {
          if( ( childBindings[i] == null )
                || ( childBindings[i].definition == null ) )
             continue;
          componentIndex.removeOutboundBinding(
                childBindings[i].definition.getLabel(),
                childBindings[i].definition.getName(),
                compName );
       }
       componentIndex.releaseSharedResource( compName );
       componentIndex.removeComponentIfUnused( compName );
       if( node.definition != null )
       {
          String tabName = node.definition.getLabel();
          reorderTabProperties( tabName );
       }
       setModified( true );
       return ( 0 );
    }

    @Override
    public int unAdd( final String parentCompName, final String childCompName ) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + parentCompName
             + "" + childCompName + "" );
       ComponentBinding2 binding = componentIndex.findPropertyBinding( parentCompName, childCompName );
       if( null == binding )
       {
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + childCompName
                + com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + parentCompName );
          return ( -1 );
       }
       reorderTabProperties( parentCompName );
       componentIndex.removePropertyBinding(
             parentCompName, childCompName, true );
       setModified( true );
       return ( 0 );
    }

    @Override
    public void endBatch()
    {
       Log.logIfInfo( decodeLiteral( "" ) );
    }

    @Override
    public int mvComponent( final String compName, final String oldComp,
          final String newComp, final String loc ) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + compName
             + "" + newComp + "" );
       ComponentRegistry compInfo = componentIndex.getLiveNode( compName );
       if( null == compInfo )
       {
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + compName );
          return ( -1 );
       }
       ComponentBinding2 binding = componentIndex.findPropertyBinding(
             compInfo.definition.getLabel(), compName );
       if( binding == null )
       {
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + compName );
          return ( -1 );
       }
       ResourceHandle containerEnd = null;
       if( isJTabbedPane( binding.definition.getLabel() ) )
       {
          Log.logIfInfo( decodeLiteral( "" ) );
       } else if( binding.definition.getLabel() != null )
       {
          ComponentRegistry tabComponent = componentIndex.getLiveNode(
                binding.definition.getLabel() );
          if( ( tabComponent != null )
                && ( tabComponent.definition != null )
                && ( isJTabbedPane(
                   tabComponent.definition.getLabel() ) ) )
          {
             ComponentBinding2 tabBinding = componentIndex.findPropertyBinding(
                   tabComponent.definition.getLabel(), binding.definition.getLabel() );
             if( tabBinding != null )
             {
                containerEnd = tabBinding.handle;
             }
          }
       }
       String componentValue = createLiteralString( binding.definition.value );
       String constraints = createNewConstraint( binding.definition.type );
       componentIndex.removePropertyBinding( oldComp, compName, true );
       binding.handle = createAddStatement( compName, newComp,
             binding.definition.data.declared,
             binding.definition.data.className, loc, componentValue, constraints, containerEnd );
       compInfo.definition.label = newComp;
       compInfo.definition.command = loc;
       binding.definition.label = newComp;
       binding.definition.command = loc;
       componentIndex.addPropertyBinding( binding );
       if( binding.handle != null )
       {
          // Statements that belonged to the old add statement's node are moved along with it
          int newLocation = binding.handle.getOffset();
          ParseNode parseNode = binding.handle.getNode();
          if( compInfo.handle != null )
          {
             compInfo.handle.moveTo( newLocation );
             newLocation = binding.handle.getOffset();
          }
          CounterEntry shared = componentIndex.findSharedResource(
                compName );
          if( ( shared != null )
                && ( shared.component != null )
                && ( shared.component.getNode() == parseNode ) )
          {
             shared.component.moveTo( newLocation );
             newLocation = binding.handle.getOffset();
          }
          IndexedComponent[] listMembers = componentIndex.getListeners( compName );
          if( listMembers.length == 0 )
          {
             String[] childNames = componentIndex.getPropertyNames( compName );
             for( int i = 0; i < childNames.length; i++ )
             {
                String origLoc = componentIndex.findClosestPropertyName(
                      compName, childNames[i] );
                mvComponent( childNames[i], compName, compName, origLoc );
             }
             newLocation = binding.handle.getOffset();
          }
          HandlerBinding[] outbound = componentIndex.getOutboundHandlers(
                compName );
          for( int i = 0; i < outbound.length; i++ )
          {
             HandlerBinding entry = outbound[i];
             if( entry == null )
                continue;
             if( ( entry.handler != null ) && ( entry.handler.value != null )
                   && ( entry.handler.value.referencedName != null ) )
             {
                shared = componentIndex.findSharedResource(
                      entry.handler.value.referencedName );
                if( ( shared != null ) && ( shared.component != null )
                      && ( shared.component.getNode() == parseNode ) )
                {
                   shared.component.moveTo( newLocation );
                   newLocation = binding.handle.getOffset();
                }
                ComponentRegistry parentRegistry = componentIndex.findNode(
                      entry.handler.value.referencedName );
                if( ( parentRegistry != null ) && ( parentRegistry.handle != null )
                      && ( parentRegistry.handle.getNode() == parseNode ) )
                {
                   parentRegistry.handle.moveTo( newLocation );
                   newLocation = binding.handle.getOffset();
                }
             }
             if( ( entry.component != null )
                   && ( entry.component.getNode() == parseNode ) )
             {
                entry.component.moveTo( newLocation );
                newLocation = binding.handle.getOffset();
             }
          }
          ComponentSlot[] compSlots = componentIndex.getValueSlots( compName );
          for( int i = 0; i < compSlots.length; i++ )
          {
             ComponentSlot slot = compSlots[i];
             if( ( slot != null ) && ( slot.component != null )
                   && ( slot.component.getNode() == parseNode ) )
             {
                slot.component.moveTo( newLocation );
                newLocation = binding.handle.getOffset();
             }
          }
          HandlerCommand[] handlerRecords = componentIndex.getBindingRecords( compName );
          for( int i = 0; i < handlerRecords.length; i++ )
          {
             HandlerCommand record = handlerRecords[i];
             if( ( record.getValue() != null )
                   && ( record.getValue().referencedName != null ) )
             {
                shared = componentIndex.findSharedResource(
                      record.getValue().referencedName );
                if( ( shared != null ) && ( shared.component != null )
                      && ( shared.component.getNode() == parseNode ) )
                {
                   shared.component.moveTo( newLocation );
                   newLocation = binding.handle.getOffset();
                }
                ComponentRegistry parentRegistry = componentIndex.findNode(
                      record.getValue().referencedName );
                if( ( parentRegistry != null ) && ( parentRegistry.handle != null )
                      && ( parentRegistry.handle.getNode() == parseNode ) )
                {
                   parentRegistry.handle.moveTo( newLocation );
                   newLocation = binding.handle.getOffset();
                }
             }
          }
       }
       reorderTabProperties( oldComp );
       reorderTabProperties( newComp );
       setModified( true );
       return ( 0 );
    }

    // Recursively renames references to oldComp in the parse tree to newComp
    private void replaceReferences( final ParseNode node, final String oldComp, final String newComp,
                                    final String value )
    {
       for( int i = 0, max = node.size(); i < max; i++ )
       {
          if( node.isNode( i ) )
             replaceReferences( node.getChild( i ), oldComp, newComp, value );
          else if( node.isToken( i ) )
          {
             JavaToken jt = node.getToken( i );
             if( jt.getText().equals( oldComp ) )
             {
                node.replace( i, jt.getPrefix() );
                node.setText( i + 1, newComp );
             }
          } else
          {
             if( !node.isText( i ) )
                continue;
             if( node.getText( i ).equals( oldComp ) )
                node.setText( i, newComp );
          }
       }
    }
 }
