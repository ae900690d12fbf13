package com.garrino.guibuilder;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  Provide a <code>BeanInfo</code> class for our
 *  bean controls.  It just returns the
 *  <code>PropertyDescriptor</code>s collected in
 *  <code>PathResolver</code> to design tools.
 */

class zzzzcgBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        Object obj = null;
        if (PathResolver.propertyDescriptors == null)
            PathResolver.initPropertyDescriptors();

        int len = PathResolver.propertyDescriptors.size();
        PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[len];
        for (int ii = 0; ii < len; ++ii) {
            propertyDescriptors[ii] =
                    (PropertyDescriptor) PathResolver.propertyDescriptors.elementAt(ii);
        }
        return propertyDescriptors;
    }
}
