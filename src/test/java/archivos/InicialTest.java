/*
 * Drives the window built by Inicial.main, pressing its buttons and checking the files written
 * under a JUnit temporary folder. Before each test, arrancar fills a dat2 folder with four files,
 * points ManejadorEventos.RUTAHSQLDBFD at it and keeps the new frame. Buttons are found by text
 * with buscar and clicked synchronously, or asynchronously when a modal dialog is expected, which
 * contestar then answers. Results are read from Inicial's static text components.
 */
package archivos;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pulsa los botones de la ventana que crea Inicial.main, con archivos en carpetas temporales.
 */
class InicialTest {
    /**
     * Files placed in dat2 and expected, byte for byte, in the backup folder after a full copy.
     */
    private static final String[] ARCHIVOS = {"DAT.backup", "DAT.data", "dat.properties", "DAT.script"};
    private static final String EXITO = "La copia fue realizada satisfactoriamente.";
    @TempDir
    Path tmp;
    /**
     * Only a displayable Inicial is kept, so frames disposed by earlier tests are skipped.
     */
    private Inicial ventana;

    @BeforeEach
    void arrancar() throws Exception {
        Path fuente = Files.createDirectories(tmp.resolve("dat2"));
        for (String nombre : ARCHIVOS)
            Files.writeString(fuente.resolve(nombre), "contenido de " + nombre);
        // Assigned before main runs so the window reads from this test's dat2 folder.
        ManejadorEventos.RUTAHSQLDBFD = fuente + ManejadorEventos.separador;
        // invokeAndWait returns only after main has finished building the window on the event
        // thread.
        SwingUtilities.invokeAndWait(() -> Inicial.main(new String[0]));
        for (Frame f : Frame.getFrames())
            if (f instanceof Inicial && f.isDisplayable())
                ventana = (Inicial) f;
    }

    @AfterEach
    void cerrar() throws Exception {
        // Disposing here lets the next test's frame search skip this window.
        SwingUtilities.invokeAndWait(() -> ventana.dispose());
    }

    @Test
    void arranqueMuestraSistemaRutaYLogotipo() {
        assertTrue(ventana.isVisible());
        String texto = Inicial.getJTAresultado().getText();
        assertTrue(texto.contains(System.getProperty("os.name")));
        assertTrue(texto.contains(System.getProperty("java.vm.version")));
        assertTrue(texto.contains(System.getProperty("user.name")));
        assertEquals(System.getProperty("user.home"), Inicial.getJTruta().getText());
        // The first icon label found depth-first must have finished loading its image.
        ImageIcon icono = (ImageIcon) buscar(ventana, JLabel.class, l -> l.getIcon() != null).getIcon();
        assertEquals(MediaTracker.COMPLETE, icono.getImageLoadStatus());
    }

    @Test
    void aceptarCopiaLosCuatroArchivos() throws Exception {
        Inicial.getJTruta().setText(tmp.toString());
        // No backup folder exists yet, so no confirmation dialog opens and a synchronous click
        // cannot block.
        pulsar(Inicial.mensajeBotonAceptar);
        assertCopiados();
        assertTrue(Inicial.getJTAresultado().getText().endsWith(EXITO));
    }

    @Test
    void aceptarInformaDeLosErrores() throws Exception {
        // The parent folder does not exist, so creating backup must fail without creating anything
        // on the way.
        Inicial.getJTruta().setText(tmp.resolve("no/existe").toString());
        pulsar(Inicial.mensajeBotonAceptar);
        assertTrue(Inicial.getJTAresultado().getText().contains("backup no se ha podido crear"));
        assertFalse(Files.exists(tmp.resolve("no")));

        // With DAT.data gone, DAT.backup is still expected in backup but DAT.script is not,
        // matching a copy in ARCHIVOS order that stops at the failure.
        Files.delete(tmp.resolve("dat2/DAT.data"));
        Inicial.getJTruta().setText(tmp.toString());
        pulsar(Inicial.mensajeBotonAceptar);
        assertTrue(Files.exists(tmp.resolve("backup/DAT.backup")));
        assertFalse(Files.exists(tmp.resolve("backup/DAT.script")));
        assertFalse(Inicial.getJTAresultado().getText().contains(EXITO));
        assertTrue(Inicial.getJTAresultado().getText().contains("El archivo no pudo ser escrito"));

        // Backup now exists, so Aceptar asks to replace it; the nested sub/dir is expected to make
        // the deletion fail after answering yes.
        Files.createDirectories(tmp.resolve("backup/sub/dir"));
        // invokeLater is required because the modal dialog blocks inside the click, so
        // invokeAndWait would not return until the dialog is answered.
        SwingUtilities.invokeLater(() -> boton(Inicial.mensajeBotonAceptar).doClick());
        contestar(JOptionPane.class, p -> p.setValue(JOptionPane.YES_OPTION));
        assertTrue(Inicial.getJTAresultado().getText().endsWith("backup no se ha podido borrar"));
    }

    @Test
    void reemplazaUnaCopiaPreviaSoloSiSeContestaSi() throws Exception {
        // An existing backup folder holding an unrelated file triggers the replace prompt.
        Path viejo = Files.createDirectories(tmp.resolve("backup")).resolve("viejo.txt");
        Files.writeString(viejo, "copia anterior");
        Inicial.getJTruta().setText(tmp.toString());

        SwingUtilities.invokeLater(() -> boton(Inicial.mensajeBotonAceptar).doClick());
        // Answering no must keep the old copy and copy nothing.
        contestar(JOptionPane.class, p -> p.setValue(JOptionPane.NO_OPTION));
        assertTrue(Files.exists(viejo));
        assertFalse(Files.exists(tmp.resolve("backup/DAT.data")));

        SwingUtilities.invokeLater(() -> boton(Inicial.mensajeBotonAceptar).doClick());
        contestar(JOptionPane.class, p -> p.setValue(JOptionPane.YES_OPTION));
        assertFalse(Files.exists(viejo));
        assertCopiados();
    }

    @Test
    void rutaCopiaEligeLaCarpetaConElSelector() throws Exception {
        SwingUtilities.invokeLater(() -> boton(Inicial.mensajeBotonExplorar).doClick());
        contestar(JFileChooser.class, c -> {
            c.setSelectedFile(tmp.toFile());
            c.approveSelection();
        });
        assertEquals(tmp.toFile().getAbsolutePath(), Inicial.getJTruta().getText());

        SwingUtilities.invokeLater(() -> boton(Inicial.mensajeBotonExplorar).doClick());
        contestar(JFileChooser.class, c -> {
            // Cancelling after picking dat2 must leave the earlier route unchanged.
            c.setSelectedFile(tmp.resolve("dat2").toFile());
            c.cancelSelection();
        });
        assertEquals(tmp.toFile().getAbsolutePath(), Inicial.getJTruta().getText());
    }

    @Test
    @SuppressWarnings("removal")
    void salirYCerrarTerminanConEstadoCero() throws Exception {
        // One-element array so the anonymous security manager can record the exit status.
        Integer[] estado = new Integer[1];
        // Every permission is allowed, but checkExit records the status and throws, so System.exit
        // does not end the test JVM and assertThrows sees the exception.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) {
                estado[0] = status;
                throw new SecurityException();
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> assertThrows(SecurityException.class,
                    () -> boton(Inicial.mensajeBotonSalir).doClick()));
            assertEquals(0, estado[0]);
            // Cleared so the second check proves that window closing called exit itself.
            estado[0] = null;
            SwingUtilities.invokeAndWait(() -> assertThrows(SecurityException.class,
                    () -> ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING))));
            assertEquals(0, estado[0]);
        } finally {
            // Removed in finally so the recording manager never outlives this test, even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
    }

    private void assertCopiados() throws Exception {
        for (String nombre : ARCHIVOS)
            assertArrayEquals(Files.readAllBytes(tmp.resolve("dat2").resolve(nombre)),
                              Files.readAllBytes(tmp.resolve("backup").resolve(nombre)));
    }

    private void pulsar(String texto) throws Exception {
        // Suitable only for clicks that open no modal dialog, since invokeAndWait waits for the
        // handler to end.
        SwingUtilities.invokeAndWait(() -> boton(texto).doClick());
    }

    private AbstractButton boton(String texto) {
        return buscar(ventana, AbstractButton.class, b -> texto.equals(b.getText()));
    }

    /** Espera el diálogo modal que contiene un T, le contesta y deja terminar el evento que lo abrió. */
    private <T extends Component> void contestar(Class<T> tipo, Consumer<T> respuesta) throws Exception {
        // Polls up to 100 times with 100 ms pauses, about ten seconds, because the dialog appears
        // on the event thread at an unknown moment.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Any T in a showing dialog counts; the first found depth-first is answered.
                    T t = buscar(w, tipo, x -> true);
                    if (t != null) {
                        SwingUtilities.invokeAndWait(() -> respuesta.accept(t));
                        // This empty task runs only after the event that opened the dialog has
                        // finished, so the caller sees its results.
                        SwingUtilities.invokeAndWait(() -> { });
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
        fail("no se abrió el diálogo con " + tipo.getSimpleName());
    }

    /**
     * Depth-first: returns the component itself if it matches, else the first match among its
     * children in getComponents order, or null.
     */
    private static <T> T buscar(Component c, Class<T> tipo, Predicate<T> condicion) {
        if (tipo.isInstance(c) && condicion.test(tipo.cast(c)))
            return tipo.cast(c);
        if (c instanceof Container)
            for (Component hijo : ((Container) c).getComponents()) {
                T t = buscar(hijo, tipo, condicion);
                if (t != null)
                    return t;
            }
        return null;
    }
}
