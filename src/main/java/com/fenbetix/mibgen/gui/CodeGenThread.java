/*
 * Generates agent source from the fields of dlg: run reads the package, directory, MIB list and
 * option fields, sets the generator options, then calls SnmpAgentGenerator.start. While start
 * runs, this thread is the only SourceWriter listener, so each file written reaches update and is
 * appended to owner's results area. An empty MIB field ends the run before any option is set.
 */
package com.fenbetix.mibgen.gui;

import com.fenbetix.codegen.FileNameListener;
import com.fenbetix.codegen.SnmpAgentGenerator;
import com.fenbetix.codegen.SourceWriter;
import com.fenbetix.util.Logger2;

/**
 * Generates the agent's source from the fields of the generator dialog, as GeneratorLauncher
 * does from a project file, and lists each file written in the results area. With the main
 * frame as parent, the generator first lets the user pick the groups and tables.
 */
class CodeGenThread extends Thread implements FileNameListener
{
    MibGenDialog dlg;
    private final MibGenDialog owner;

    CodeGenThread(MibGenDialog _owner, MibGenDialog _dlg)
    {
        owner = _owner;
        dlg = _dlg;
    }

    @Override
    public void update(String javaFileName)
    {
        owner._resultArea.append("Generating " + javaFileName + "\n");
    }

    @Override
    public void run()
    {
        dlg._resultArea.setText("Code generation starts up ...\n");
        try
        {
            String pkg = dlg._pkgNameField.getText().trim();
            String dir = dlg._directoryField.getText().trim();
            String mibs = dlg._mibsField.getText().trim();
            // The finally block still runs on this early return and clears the SourceWriter
            // listeners.
            if (mibs.length() == 0)
            {
                owner._resultArea.append(MibGenDialog.getString("MibGenDlg.mibFilesTip") + "\n");
                return;
            }

            String domain = dlg._objectNameDomainField.getText().trim();
            if (domain.length() == 0)
            {
                domain = MibGenDialog.FENBETIX;
            }

            // These options are set through the classes rather than the generator instance, so
            // each run sets every one of them again from the check boxes.
            SourceWriter.setMerge(dlg._merge.isSelected());
            SnmpAgentGenerator.setPresetNeeded(dlg._preset.isSelected());
            SnmpAgentGenerator.setAddPdu(dlg._addPdu.isSelected());
            SnmpAgentGenerator.setObjectNameDomain(domain);
            SnmpAgentGenerator.setSnmpDataType(dlg._snmpDataType.isSelected());

            SnmpAgentGenerator generator = new SnmpAgentGenerator(MibGenDialog._frame,
                    MibGenDialog.excludedClassesOf(dlg));
            generator.setAgentType(MibGenDialog.agentTypeIndexOf(dlg));
            if (!dlg._prefix.isSelected())
            {
                generator.setMemberVarPrefix("");
            }

            // Compile and Run use the source directory of these fields.
            MibGenDialog.updateSourceDirectoryOf(dlg, dir, pkg);

            // Clearing first leaves this thread as the single listener, so file names from this
            // run go only to this dialog; finally removes it whatever start does.
            SourceWriter.removeAllListeners();
            SourceWriter.addListener(this);
            // A false result is reported as a cancellation, not a failure.
            boolean done = generator.start(mibs, MibGenDialog.absolutePathOf(dlg, dir), pkg);
            if (done)
            {
                owner._resultArea.append("\nCode generation finished. Files are in "
                        + MibGenDialog._sourceDirectory + "\n");
            }
            else
            {
                owner._resultArea.append("\nCode generation cancelled.\n");
            }
        }
        catch (Exception e)
        {
            // Any exception ends the run with the error both logged and shown in the results area.
            Logger2.error(e);
            owner._resultArea.append("\nCode generation failed.\nError:\n" + e + "\n");
        }
        finally
        {
            SourceWriter.removeAllListeners();
        }
    }
}
