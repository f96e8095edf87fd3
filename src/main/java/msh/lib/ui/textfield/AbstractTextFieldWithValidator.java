package msh.lib.ui.textfield;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base text field component with input controls interface.
 * 
 */
public abstract class AbstractTextFieldWithValidator extends JTextField 
{
    private static final long serialVersionUID = -6333240664616929095L;
    private Image image;
    private boolean validated = true;
    private String tooltipWhenNotValid = null;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private List<ITextFieldChangeEvent> eventListeners = new ArrayList<ITextFieldChangeEvent>();
    
    public AbstractTextFieldWithValidator() 
    {
        image = Toolkit.getDefaultToolkit().getImage(AbstractTextFieldWithValidator.class.getResource("/resources/information.gif"));
        // Every edit, insert or removal re-runs validation, so the state always reflects the
        // current text.
        getDocument().addDocumentListener(new DocumentListener() { // the controller of changes in text
            public void removeUpdate(DocumentEvent event) {
                AbstractTextFieldWithValidator.this.onTextChanged();
            }

            public void insertUpdate(DocumentEvent event) {
                AbstractTextFieldWithValidator.this.onTextChanged();
            }

            public void changedUpdate(DocumentEvent event) {
                AbstractTextFieldWithValidator.this.onTextChanged();
            }
        });
    }

    /**
     * Validation runs first, then the look is updated, then listeners are told. An exception from
     * any step skips the steps and listeners after it.
     */
    private void onTextChanged() 
    {
        try {
            validated = valid();
            update();
            Iterator<ITextFieldChangeEvent> it = eventListeners.iterator();
            while (it.hasNext()) {
                it.next().update();
            }            
        } catch (Exception ex) {
            // errors from validation and listeners are ignored
        }
    }

    @Override
    protected void paintComponent(Graphics g) 
    {
        super.paintComponent(g);
        try {
            // The icon is drawn only when the text is invalid and a tooltip was set.
            if (!validated) {
                if (tooltipWhenNotValid!=null) {
                    // The icon sits 1.2 icon widths from the right edge and is centered
                    // vertically. For a 200x24 field and a 16x16 icon, x = 200 - 19.2 = 180 after
                    // truncation and y = 12 - 8 = 4.
                    int x = (int) (getWidth() - image.getWidth(this) * 1.2F);
                    int y = getHeight() / 2 - image.getHeight(this) / 2;
                    g.drawImage(image, x, y, this);
                }
            }
        }
        catch (Exception e) {
            // painting the indicator icon is best effort
        }
    }
    
    /**
     * Implementation of the rules of correctness of input text.
     */
    protected abstract boolean valid();    

    private void update() 
    {
        if (validated) {
            setBackground(UIManager.getColor("TextField.background"));
            setToolTipText(null);
        } else {
            setBackground(new Color(255, 150, 150));
            setToolTipText(tooltipWhenNotValid);
        }
    }
    
    /**
     * Set tooltips in case of incorrect data input.
     * @param tooltip 
     */
    public void setTooltipWhenNotValid(String tooltip) {
        tooltipWhenNotValid = tooltip;
    }

    /**
     * Listen for changes in text.
     * @param listener 
     */
    public void addTextChangeListener(ITextFieldChangeEvent listener) {
        eventListeners.add(listener);
    }    
    
    /**
     * Checking for correct input data.
     * @return true if the input is correct.
     */
    public boolean isInputValid() {
        // Returns the result of the last validation. It is true until the text first changes.
        return validated;
    }   
    
    /**
     * Override to the original method for calling all validation.
     * @param text 
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        // super.setText already fires document events that call onTextChanged. This extra call
        // re-runs validation once the full new text is in place.
        onTextChanged();
    }
    
    // Interface definition for the event when changing the text.
    public interface ITextFieldChangeEvent extends EventListener 
    {
        public void update();
    }
}
