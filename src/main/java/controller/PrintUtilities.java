package controller;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import view.ConsoleWindow;

/**
 * Prints a component on one page, scaled to fit the page's imageable area.
 */
public class PrintUtilities implements Printable
{
    private Component componentToBePrinted;
    
    /**
     * Opens the print dialog and, when it is accepted, prints the component.
     * 
     * @param c the component to print.
     */
    public static void printComponent(Component c)
    {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(new PrintUtilities(c));
        
        if (printJob.printDialog())
        {
            try
            {
                printJob.print();
            }
            catch (PrinterException e)
            {
                ConsoleWindow.errPrintln("Error printing: " + e.getMessage());
            }
        }
    }
    
    /** Construction */
    public PrintUtilities(Component componentToBePrinted)
    {
        this.componentToBePrinted = componentToBePrinted;
    }
    
    /**
     * Draws the component on page 0, scaled to fit the imageable area. There is no other page.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        if (pageIndex > 0)
        {
            return NO_SUCH_PAGE;
        }
        
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        
        // The same factor on both axes keeps the proportions of the component.
        double scale = Math.min(pageFormat.getImageableWidth() / componentToBePrinted.getWidth(),
                pageFormat.getImageableHeight() / componentToBePrinted.getHeight());
        g2d.scale(scale, scale);
        componentToBePrinted.printAll(g2d);
        
        return PAGE_EXISTS;
    }
}
