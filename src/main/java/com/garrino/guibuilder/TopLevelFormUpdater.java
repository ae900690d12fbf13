/*
 * Captures a form name, target and settings when built, but looks up the current DesignForm only
 * when run, so the update goes to whichever form is current then; if none is current, run does
 * nothing.
 */
package com.garrino.guibuilder;

// updates the top-level form of the current design form when run
class TopLevelFormUpdater implements Runnable
{
    String formName;
    Object target;
    DialogSettings options;
    public TopLevelFormUpdater(String formName, Object target, DialogSettings options)
    {
        this.formName = formName;
        this.target = target;
        this.options=options;
    }

    public void run()
    {
        DesignForm mmBuilderWindows = DesignForm.getCurrent();
        if( mmBuilderWindows!=null )
            mmBuilderWindows.getFormUpdater().updateTopLvlForm( formName, target, options );
    }
}
