/*
 * Forwards GUI-building commands to the GUICmdIntf receiver that GUICmdMgr holds for this session
 * key. Outside a batch the four queue vectors are null, and create, add, separator, property and
 * handler calls go straight to the receiver; startBatch allocates the queues and those calls are
 * stored instead. endBatch replays the queued calls through reorderAddSetCalls. It first replays
 * calls with no owner, then those of the top-level form named by updateTopLvlForm, then whatever
 * is left. A queued create is replayed before any call that names it. Replay errors are logged,
 * the remaining calls are still tried, and the last GUICmdException is rethrown at the end.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.util.Vector;

import com.garrino.log.Log;

/**
 * Class that sequences dialog messages.  Between startBatch()
 * and endBatch() the create, add, property and handler calls
 * are queued, and endBatch() replays them in an order where
 * the objects a call depends on are created first.
 */
public class GUICmdSequencer implements GUICmdIntf {

	private Object sessionKey;
	private GUICmdMgr mgr;
	private static final Object[] emptyArgs = new Object[0];
	/**
	 * The four queues are created together in startBatch and cleared together, so a null check on
	 * any one of them tells whether a batch is open.
	 */
	private Vector createCalls;
	private Vector addCalls;
	private Vector propertyCalls;
	private Vector handlerCalls;
	/**
	 * This is set by updateTopLvlForm and reset by startBatch. It is only used for the replay pass
	 * if updateTopLvlForm is called after startBatch.
	 */
	private String topLevelName;
	
	/**
	 * The receiver is fetched from the manager on every call, so createSession for this key must
	 * have run before the first command is sent.
	 */
	GUICmdSequencer(Object sessionKey) {
		this.sessionKey = sessionKey;
		this.mgr = GUICmdMgr.getInstance();
	}

	public void unsetProperty(String gui, String category) throws GUICmdException {
		mgr.getReceiver(sessionKey).unsetProperty(gui, category);					
	}

	public int createObj(ComponentDefinition dd) throws GUICmdException {
		try {
			if (createCalls == null) {
				return mgr.getReceiver(sessionKey).createObj(dd);
			}
			// A queued create returns 0 because the receiver's real result is not known until
			// endBatch replays it.
			createCalls.addElement(dd);
			return 0;
		} catch (GUICmdException ex) {
			// The exception is logged here as well as by its own constructor, then rethrown
			// unchanged.
			Log.logException(ex);
		    throw ex;
		}
	}

	public int addComponent(ComponentDefinition cd) throws GUICmdException {
		try {
		    int err = 0;
			if (addCalls == null) {
			    err = mgr.getReceiver(sessionKey).addComponent(cd);
			    if (cd.value != null) {
			        // A direct add that carries a value also sets a constraint. cd.type is passed
			        // as the component name, and the widget flag is true only when type is null.
			        setConstraint(cd.getName(), cd.type, cd.value, cd.type == null);
			    }
			} else {
			    addCalls.addElement(cd);
			} 
		    return err;
			
		} catch (GUICmdException ex) {
			Log.logException(ex);
			throw ex;
		}
	}

	public int rmComponent(String gui, boolean component) throws GUICmdException {
		try {
			return mgr.getReceiver(sessionKey).rmComponent(gui, component);
		} catch (GUICmdException ex) {
			Log.logException(ex);
		    throw ex;
		}
	}

	public int unAdd(String gui, String component) throws GUICmdException {
		try {
			return mgr.getReceiver(sessionKey).unAdd(gui, component);
		} catch (GUICmdException ex) {
			Log.logException(ex);
		    throw ex;
		}
	}


	public void startBatch() throws GUICmdException {
		mgr.getReceiver(sessionKey).startBatch();
		// Any queues left over from an earlier batch that was not ended are replaced, so their
		// queued calls are dropped.
		createCalls = new Vector();
		addCalls = new Vector();
		propertyCalls = new Vector();
		handlerCalls = new Vector();
		topLevelName = null;
	}

	/**
	 * Move a component into a new parent.
	 * 
	 * @param gui name of the dialog
	 * @param component name of the component
	 * @param parent name of the new parent
	 * @param param placement parameters
	 */
	public int mvComponent(String gui, String component, String parent, String param) throws GUICmdException {
		try {
			mgr.getReceiver(sessionKey).mvComponent(gui, component, parent, param);
		} catch (GUICmdException ex) {
			Log.logException(ex);
		    throw ex;
		}
	    return 0;
	}
	/**
	 * Rename a component to a different name.
	 * 
	 * @param gui name of the component
	 * @param newName the new name
	 */
	public int renameComponent(String gui, String newName) throws GUICmdException {
		try {
			return mgr.getReceiver(sessionKey).renameComponent(gui, newName);
		} catch (GUICmdException ex) {
			Log.logException(ex);
		    throw ex;
		}
	}

	public void addSeparator(String dialog, String path) throws GUICmdException {
		try {
			if (addCalls == null) {
			    mgr.getReceiver(sessionKey).addSeparator(dialog, path);
			} else {
			    // A separator is queued as the pair {dialog, path}. The replay code tells it apart
			    // from a ComponentDefinition by instanceof.
			    addCalls.addElement(new String[] {dialog, path});
			}
		} catch (GUICmdException ex) {
			Log.logException(ex);
		    throw ex;
		}
	}

	public void setProperty(PropertyCommand pc) throws GUICmdException {
		if (propertyCalls == null) {
			mgr.getReceiver(sessionKey).setProperty(pc);
		} else {
			propertyCalls.addElement(pc);
		}
	}


	public void updateTopLvlForm(String key, Object wrapper, DialogSettings copy) throws GUICmdException {
		// The key is recorded even when no batch is open, and the call is forwarded immediately
		// either way.
		this.topLevelName = key;
		mgr.getReceiver(sessionKey).updateTopLvlForm(key, wrapper, copy);		
	}

	/**
	 * Each definition whose command is the empty string has its command cleared to null, so it is
	 * handled only once. If several definitions have a data name equal to its label, the last
	 * match supplies the new label.
	 */
	private void fixParentNames(Vector addCalls) {
		for (int i = 0; i < addCalls.size(); ++i) {
			ComponentDefinition box = (ComponentDefinition)addCalls.get(i);
			if (box.command != null && box.command.equals("")) {
				box.command = null;
				for (int j = 0; j < addCalls.size(); ++j) {
					ComponentDefinition dd = (ComponentDefinition)addCalls.get(j);
					if ( dd != null && dd.data.name.equals(box.label) ) {
						box.label = dd.label;
					}
				}
			}
		}
	}
	/**
	 * Replays the queued create calls whose name matches,
	 * and clears them from the list.
	 * 
	 * @param name name of the objects to create
	 * @param creates queued create calls
	 */
	private void insertCreateMatching(String name, Vector creates) throws GUICmdException {
	    
	    // Each matching create is tried once and then nulled in the queue, whether or not it
	    // succeeded, so later lookups for the same name do nothing.
	    GUICmdException returnErr = null;
		for (int i = 0, n = creates.size(); i < n; ++i) {
			ComponentDefinition dd = (ComponentDefinition)creates.get(i);
			if ( dd != null && dd.getName().equals(name) ) {
			    try
			    {
			        createObj(dd);
			    }
			    catch (GUICmdException ex)
			    {
			        Log.logException(ex);
			        returnErr = ex;
			    }
			    catch (Exception ex)
			    {
			        Log.logException(ex);
			    }
			    creates.set(i, null);
			}
		}
		
		// Rethrow the last error once all matching calls have been tried.
        if (returnErr != null)
        {
            throw returnErr;
        }		
	}
	/**
	 * Replays the queued property, handler and add calls that
	 * belong to the given name, creating the objects they
	 * depend on first.
	 * 
	 * @param name owner name, or null
	 * @param creates queued create calls
	 * @param adds queued add calls
	 * @param props queued property calls
	 * @param handlers queued handler calls
	 */
	private void insertCallsMatching(String name, Vector creates, Vector adds, Vector props, Vector handlers) throws GUICmdException {
        
	    GUICmdException returnErr = null;
		// Go through and set all properties for the given name
		for (int i = 0, n = props.size(); i < n; ++i) {
			PropertyCommand pc = (PropertyCommand)props.get(i);
			if ( pc != null &&
				 (
				  (name == null && pc.name == null) ||
				  (name != null && pc.name != null && name.equals(pc.name))
				 )
			    ) {
			    // The slot is nulled before the property is applied, so the recursive call below
			    // cannot process the same command again.
			    props.set(i, null);
			    try
			    {
					if (pc.attributes != null && pc.attributes.name != null) {
						// The object named in the attributes is created before the property that
						// refers to it is set.
						insertCreateMatching(pc.attributes.name, creates);
					}
					setProperty(pc);
					// When the property's value is a Component, the calls owned by that
					// component's name are replayed at once, depth first, so its children are
					// built right after it.
					if (pc.attributes != null && pc.attributes.name != null && pc.data != null && pc.data instanceof Component) {
						insertCallsMatching(pc.attributes.name, creates, adds, props, handlers);
					}

			    }
				catch (GUICmdException ex)
				{
			        Log.logException(ex);
					returnErr = ex;
				}
			    catch (Exception ex)
			    {
			        Log.logException(ex);
			    }
			}
		}
		// Set all handlers 
		for (int i = 0, n = handlers.size(); i < n; ++i) {
			HandlerCommand hc = (HandlerCommand)handlers.get(i);
			if ( hc != null &&
				 (
				  (name == null && hc.getName() == null) ||
				  (name != null && hc.getName() != null && name.equals(hc.getName()))
				 )
			    ) {
			    try
			    {
					setHandler(hc);
			    }
				catch (GUICmdException ex)
				{
			        Log.logException(ex);
					returnErr = ex;
				}
			    catch (Exception ex)
			    {
			        Log.logException(ex);
			    }
			    // The handler slot is cleared after the attempt, so the handlers pass at the end
			    // of reorderAddSetCalls does not apply it a second time.
			    handlers.set(i, null);
			}
		}
        // Execute adds which involve this one.
        for (int i = 0, n = adds.size(); i < n; ++i) {
            if (adds.get(i) instanceof ComponentDefinition) {
                ComponentDefinition dd = (ComponentDefinition)adds.get(i);
                // Adds are matched on their label, which names the owner. The child's name, group
                // and type are created first, so the add refers to objects that exist.
                if ( (dd.label == null && name == null) || (dd.label != null && name != null && dd.label.equals(name))) {
                	if (dd.data.name != null) {
						insertCreateMatching(dd.data.name, creates);
                	}
                    if (dd.group != null) {
                        insertCreateMatching(dd.group, creates);
                    }
                    if (dd.type != null) {
                        insertCreateMatching(dd.type, creates);
                    }
                	try {
	                    addComponent(dd);
	                } catch (GUICmdException ex) {
	                	Log.logException(ex);
	                	returnErr = ex;
	                } catch (Exception ex) {
						Log.logException(ex);
					}
                    adds.set(i, null);
                }
                
            } else if (adds.get(i) instanceof String[]) {
                String[] sep = (String[])adds.get(i);
                // Separators are matched on their dialog name. equals(null) is false, so no
                // separator is replayed in the pass for calls without an owner.
                if ( sep[0].equals(name) ) {
                	try {
	                    addSeparator(sep[0], sep[1]);
	                } catch (GUICmdException ex) {
	                	Log.logException(ex);
	                	returnErr = ex;
	                } catch (Exception ex) {
						Log.logException(ex);
					}
                    adds.set(i, null);
                }
            }
        }        

        // Rethrow the last error once all matching calls have been tried.
        if (returnErr != null)
        {
            throw returnErr;
        }		
	}

	/**
	 * Returns false while a create named after cd.label is still queued, and true once none is
	 * left or it has already been replayed and nulled.
	 */
	private boolean isParentCreated(ComponentDefinition cd, Vector creates) {
		for (int i = 0, n = creates.size(); i < n; ++i) {
			ComponentDefinition dd = (ComponentDefinition)creates.get(i);
			if ( dd != null && dd.getName().equals(cd.label) ) {
				return false;
			}
		}
		return true;
	}
	private void reorderAddSetCalls() throws GUICmdException {

		Vector creates = createCalls;
		Vector adds = addCalls;
		Vector props = propertyCalls;
		Vector handlers = handlerCalls;
		// Clearing the fields closes the batch, so the createObj, addComponent, setProperty and
		// setHandler calls made during replay go to the receiver instead of being queued again.
		createCalls = null;
		addCalls = null;
		propertyCalls = null;
		handlerCalls = null;
	    GUICmdException returnErr = null;
		
		// Create calls with an empty command take the label of the
		// create call whose data name matches their label.
	    fixParentNames(creates);

		// Replay the calls without an owner first, then those of the top level form.

		try {
			insertCallsMatching(null, creates, adds, props, handlers);
		} catch (GUICmdException ex) {
			Log.logException(ex);
			returnErr = ex;
		} catch (Exception ex) {
			Log.logException(ex);
		}
		// A second pass replays the calls owned by the top-level form, if one was recorded during
		// this batch.
		if (topLevelName != null) {
			try {
				insertCallsMatching(topLevelName, creates, adds, props, handlers);
			} catch (GUICmdException ex) {
				Log.logException(ex);
				returnErr = ex;
			} catch (Exception ex) {
				Log.logException(ex);
			}
		}

		try {
			insertCallsMatching(decodeString(""), creates, adds, props, handlers);
		} catch (GUICmdException ex) {
			Log.logException(ex);
			returnErr = ex;
		} catch (Exception ex) {
			Log.logException(ex);
		}
	    // Now create all those that are left, if any.
	    for (int i = 0, n = creates.size(); i < n; ++i) {
			ComponentDefinition dd = (ComponentDefinition)creates.get(i);
	        if ( dd != null) {
	        	try {
	                createObj(dd);
	                // A create is nulled only on success, so a failed one stays queued and can be
	                // retried when a later add or property names it through insertCreateMatching.
	                creates.set(i, null);
	            } catch (GUICmdException ex) {
	                Log.logException(ex);
	        		returnErr = ex;
	            } catch (Exception ex) {
	                Log.logException(ex);
	        	}
	        }
	        
	    }
        
		// Replay the remaining adds, property calls and handler calls,
		// creating the objects they depend on first.
        for (int i = 0, n = adds.size(); i < n; ++i) {
            if (adds.get(i) != null) {
                if (adds.get(i) instanceof ComponentDefinition) {
	                ComponentDefinition dd = (ComponentDefinition)adds.get(i);
	                // Unlike the owner passes, this pass also creates the add's label (its
	                // parent), because these adds did not match any owner replayed earlier.
	                if (dd.label != null) {
                    	insertCreateMatching(dd.label, creates);                	
                	}
	                if (dd.data.name != null) {
                    	insertCreateMatching(dd.data.name, creates);                	
                	}
	                if (dd.group != null) {
                    	insertCreateMatching(dd.group, creates);                	
                	}
                    if (dd.type != null) {
                        insertCreateMatching(dd.type, creates);
                    }
                    try {
                    	if (dd.command == null) {
                    		dd.command = "";
                    	}
                        addComponent(dd);
	                } catch (GUICmdException ex) {
	                	Log.logException(ex);
	                	returnErr = ex;
	                } catch (Exception ex) {
						Log.logException(ex);
					}
	                adds.set(i, null);
	            } else if (adds.get(i) instanceof String[]) {
	                String[] sep = (String[])adds.get(i);
	                try {
	                	Log.logIfWarn(decodeString(""));
	                    addSeparator(sep[0], sep[1]);
	                } catch (GUICmdException ex) {
	                	Log.logException(ex);
	                	returnErr = ex;
	                } catch (Exception ex) {
						Log.logException(ex);
					}
	                adds.set(i, null);
	            }	            
            }
        }        
	        
		for (int i = 0, n = props.size(); i < n; ++i) {
			PropertyCommand pc = (PropertyCommand)props.get(i);
			if (pc != null) {
				try {
					if (pc.name != null) {
						ComponentDefinition dd = new ComponentDefinition();
						dd.label = pc.name;
						// Before a leftover property is set, the named owner and then the
						// attribute object are created if their create calls are still queued.
						if (!isParentCreated(dd,creates)) {
							insertCreateMatching(pc.name, creates);
						}
					}
					if (pc.attributes != null && pc.attributes.name != null) {
						ComponentDefinition dd = new ComponentDefinition();
						dd.label = pc.attributes.name;
						if (!isParentCreated(dd,creates)) {
							insertCreateMatching(dd.label, creates);
						}
					}
					setProperty(pc);
				} catch (GUICmdException ex) {
					Log.logException(ex);
					returnErr = ex;
				} catch (Exception ex) {
					Log.logException(ex);
				}
			}
		}
		// Handlers not matched by an owner pass are applied last, after every object and property
		// is in place.
		for (int i = 0, n = handlers.size(); i < n; ++i) {
			HandlerCommand hc = (HandlerCommand)handlers.get(i);
			if (hc != null) {
			    try
			    {
					setHandler(hc);
			    }
				catch (GUICmdException ex)
				{
			        Log.logException(ex);
					returnErr = ex;
				}
			    catch (Exception ex)
			    {
			        Log.logException(ex);
			    }
			}
		}
		
        // Rethrow the last error once all calls have been tried.
        if (returnErr != null)
        {
            throw returnErr;
        }		
	}

	public void endBatch() throws GUICmdException {
	    GUICmdException returnErr = null;
	    // Replay happens only while a batch is open. Exceptions other than GUICmdException are
	    // logged and not rethrown.
	    if (createCalls != null) {
	    	try {
	    		reorderAddSetCalls();
	        } catch (GUICmdException ex) {
	        	Log.logException(ex);
	    		returnErr = ex;
	        } catch (Exception ex) {
				Log.logException(ex);
	    	}

	        
			createCalls = null;
			addCalls = null;
			propertyCalls = null;
			handlerCalls = null;
	    }
		// The receiver's endBatch runs even when replay failed, so the receiver's batch is always
		// closed before the error is rethrown.
		mgr.getReceiver(sessionKey).endBatch();
		
        // Rethrow the error from replaying the batch, if any.
        if (returnErr != null)
        {
            throw returnErr;
        }		
	}

	public void setConstraint(String gui, String component, Object properties, boolean widget) throws GUICmdException {
		mgr.getReceiver(sessionKey).setConstraint(gui, component, properties, widget);
	}

	public void unsetConstraint(String gui, String component) throws GUICmdException {
		mgr.getReceiver(sessionKey).unsetConstraint(gui, component);
	}

	public void setHandler(HandlerCommand handler) throws GUICmdException {
		Log.logIfInfo(decodeString("") + handler.getCategory());
		// The queue test checks propertyCalls; it is allocated and cleared together with
		// handlerCalls.
		if (propertyCalls == null) {
			Log.logIfInfo(decodeString(""));
			mgr.getReceiver(sessionKey).setHandler(handler);
		} else {
			Log.logIfInfo(decodeString(""));
			handlerCalls.addElement(handler);
		}
	}

	public void unsetHandler(HandlerCommand handler) throws GUICmdException {
		mgr.getReceiver(sessionKey).unsetHandler(handler);
	}
    private static String decodeString(String str)
    {
        // Each character is XORed with the key entry at its index modulo the key length, so
        // running the result through again restores the input.
        char[] c = str.toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
        {
            c[i] = (char)(c[i] ^ KEY_LIST[i % KEY_LIST.length]);
        }
        return new String(c);
    }

    private static final int KEY_LIST[] = {1,68,111,106,85};

}
