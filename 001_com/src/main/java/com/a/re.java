package com.a;

import java.awt.Component;

public class re extends qe
{

    public re()
    {
        super(1);
        setFloatable(false);
    }

    public Component add(Component component)
    {
        boolean flag = jc.z;
        if(!flag)
            if(component instanceof yc)
            {
                ((yc)component).setVertical(true);
                if(!flag)
                    return super.add(component);
            }
        if(!flag)
            if(component instanceof cd)
            {
                ((cd)component).setVertical(true);
                if(!flag)
                    return super.add(component);
            }
        if(component instanceof gd)
            ((gd)component).setVertical(true);
        return super.add(component);
    }
}
