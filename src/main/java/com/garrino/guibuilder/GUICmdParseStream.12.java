package com.garrino.guibuilder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Hashtable;

import com.garrino.parser.ArrayBlockNode;
import com.garrino.parser.BlockNode;
import com.garrino.parser.Expression;
import com.garrino.parser.ExpressionStatement;
import com.garrino.parser.IfStatement;
import com.garrino.parser.LabelStatement;
import com.garrino.parse.NodePos;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.Routine;
import com.garrino.parser.SearchResult;
import com.garrino.parser.SourceFile;
import com.garrino.parse.SourceParser;
import com.garrino.parser.TypeDeclarationNode;
import com.garrino.parser.TypeRef;
import com.garrino.parser.WhileStatement;
import com.garrino.log.Log;

/**
 * This class implements a GUI command processor for Java Swing. It allows
 * GarriNo features to generate and modify Swing GUI code by processing
 * a stream of commands. This version parses the source file code so that
 * later commands can modify it.
 */
@SuppressWarnings("unused")
public class GUICmdParseStream implements GUICmdIntf
{

    private SourceFile document=null;
    boolean busy=false;

    private TypeDeclarationNode classModel=null;
    private Routine context=null;

    private static final TypeRef baseInfo =
        new TypeRef(GUICmdParseStream.baseInfoClass == null
            ? (GUICmdParseStream.baseInfoClass = class$(decodeString(""))) : GUICmdParseStream.baseInfoClass);

    private static final TypeRef attributeFactory = 
        new TypeRef(GUICmdParseStream.attributeFactoryClass == null
            ? (GUICmdParseStream.attributeFactoryClass = class$(decodeString("")))
            : GUICmdParseStream.attributeFactoryClass);

    private Hashtable classNameTable=null;

    private HandlerRegistry bindingTable;


    /**
     * Builds tables to connect the created components
     * to their associated names.
     */
    protected void getInitComponents(Expression e, BlockNode b, GUICmdSequencer seq)
    {
        switch(e.getExprCode())
        {
        case 1: // assignment
            parseAssignInitComponents(e, b, classModel, seq);
            break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 15:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 40:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 55:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 70:
        case 73:
            break;
        case 71: // call
            parseCallInitComponents(e, b, classModel, seq);
            break;
        default:
            return;
        }
    }

    /**
     * Builds tables to connect the created components
     * to their associated names.
     */
    protected void getInitComponents(BlockNode b, GUICmdSequencer seq)
    {
        boolean doStatements=false;

        if (b instanceof IfStatement)
        {
            // We only want to parse "simple" code.
            // Thus no elses
            if (((IfStatement)b).getElseCount()==0) doStatements = true;
        }
        else if (b instanceof ArrayBlockNode)
        {
            doStatements = true;
        }
        else if (b instanceof ExpressionStatement)
        {
            getInitComponents(b.getExpression(), b, seq);
        }
        else if (b instanceof LabelStatement)
        {
            doStatements = true;
        }
        else if (b instanceof WhileStatement)
        {
            doStatements = true;
        }
        if (doStatements)
        {
            int i, count= b.getStatementCount();
            for (i=0; i<count; i++)
            {
                getInitComponents(b.getStatement(i), seq);
            }
        }
    }

    /**
     * Parse the statements of a routine, visiting each routine name
     * only once.
     */
    protected void getInitComponents(Routine t, GUICmdSequencer seq)
    {
        String name=t.getName();
        if ((name==null)||(classNameTable.get(name)!=null)) return;
        classNameTable.put(name, new Integer(1));

        int i, count = t.statementCount();
        for (i=0; i<count; i++)
        {
            getInitComponents(t.getStatement(i), seq);
        }
    }

    // ---------------------------------------------------------------------
    // GUI Command Interface
    // --------------------------------------------------------------------

    public void openFile(File fp, String codeForm) throws GUICmdException
    {
        bindingTable = new HandlerRegistry();

        SourceParser Lang=new SourceParser();

            // Read and parse the gui source code module
            try
        {
            if (codeForm==null)
                Lang.parse(fp.getAbsolutePath());
            else
                Lang.parse(codeForm, fp.getAbsolutePath());
            document = Lang.getSourceFile();
        }
        catch (Exception e)
        {
            Log.logException(e);
            throw new GUICmdException(e.toString());
        }

            // processor used to send the commands to build
            // the parsed result
            GUICmdSequencer seq = new GUICmdSequencer(this);
        try { seq.startBatch(); }
        catch(GUICmdException e) { Log.logException(e); }

        classModel = getTopLeveLComponent(document, seq);
        if (classModel==null)
        {
            throw new GUICmdException(decodeString(""));
        }
        context=getInitMethod();
        if (context==null)
        {
            throw new GUICmdException(decodeString(""));
        }

        classNameTable = new Hashtable();
        getInitComponents(context, seq);
        classNameTable = null;
        
        try { seq.endBatch(); }
        catch(GUICmdException e) { Log.logException(e); }
        
        setModified(false);
    }

    /**
     * Save the form to a file. The file name should not change.
     */
    public void saveFile(String name)
    {
        if (name==null) name=document.getFileName();
        FileOutputStream fp;
        try
        {
            fp = new FileOutputStream(name);
        }
        catch (FileNotFoundException fnfe)
        {
            Log.logException(fnfe);
            return;
        }

        try
        {
            document.write(fp);
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        try
        {
            fp.close();
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        setModified(false);
    }

    /**
     * Save the form to virtual file. The file name should not change.
     */
    public String saveToString()
    {
        ByteArrayOutputStream fp;
        try
        {
            fp = new ByteArrayOutputStream();
        }
        catch(Exception e)
        {
            return null;
        }

        try
        {
            document.write(fp);
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        try
        {
            fp.close();
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        return(fp.toString());
    }

    /**
     * Return an array of line numbers. The input is a textual representation
     * of the form as a string.
     */
    public int[] getNewLineNums(String text)
    {
        int lineCount = document.getLineCount();
        int[] lineNums = new int[lineCount+1];
        for (int i=0; i<lineNums.length; i++)
            lineNums[i]=0;

        // nodepos contains the line numbers the parserstream takes them from
        NodePos nodepos = document.getNodePos();
        lineCount=nodepos.fillLineNums(1, lineNums);

        // If the new stream ends with a blank line we want to trim it off.
        char ch =text.charAt(text.length()-1);
        if ((ch=='\n')||(ch=='\r')) lineCount--;

        lineNums[0] = lineCount;

        return(lineNums);
    }

    /**
     * Set the line numbers in the parser stream to the values in this array.
     */
    public void resetLineNums(int[] lineNums)
    {
        NodePos nodepos = document.getNodePos();
        nodepos.applyLineNums(lineNums);
        document.setLineCount(lineNums[0]);
    }

    public int findHandlerStartLine(HandlerCommand command)
    {
        int result = 1;
        
        // do the lookup.
        HandlerSlot slot = bindingTable.findActionSlot(command);
        if (slot==null) return result;
        if (slot.component==null) return result;

        // found the code for this handler.
        ResourceHandle handler = slot.component;
        handler.resolve();

        NodePos baseNode = document.getNodePos();
        SearchResult foundValue = new SearchResult();

        if (handler.getParentNode()==null)
        {
            result = baseNode.findLine(handler.getStartPos(), 1, foundValue);
            result += handler.getLineOffset();
        }
        else
        {
            NodePos parent=handler.getParentNode();
            int snum = parent.getChildPos(parent.getChildCount()-1);
            result = baseNode.findLine(snum, 1, foundValue);
            result++;
        }
        return result;
    }

    public String getFullPath()
    {
        String msg=null;
        if (document!=null)
            msg=document.getFileName();
        return(msg);
    }

    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Decodes a string stored with a repeating five character XOR key.
     */
    private static String decodeString(String text)
    {
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int i=0; i<length; i++)
        {
            int index = i;
            char ch = chars[index];
            int key;
            switch (i % 5)
            {
            case 0:
                key = 43;
                break;
            case 1:
                key = 73;
                break;
            case 2:
                key = 111;
                break;
            case 3:
                key = 31;
                break;
            default:
                key = 120;
                break;
            }
            chars[index] = (char)(ch ^ key);
        }
        return new String(chars);
    }
}
