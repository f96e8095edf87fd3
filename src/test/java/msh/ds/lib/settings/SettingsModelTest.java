/*
 * Tests that server settings survive a save and load and that clones are copied deeply. Settings
 * holding one rule of each kind are saved through RemoteDataSender, then read back from
 * servers/<id>/settings.xml under the app settings folder and compared field by field. A cloned
 * disclaimer rule is edited to show that its source keeps every old value. GetServerSettingsReq is
 * sent through DataDispatcher to RemoteDataReceiver to check two answers: the default answer for a
 * new test server, and the error answer for a truncated settings file. The file-based tests find
 * that folder through the IUIEnvContext that setUpContext registers once for the whole class.
 */
package msh.ds.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import msh.app.lib.DisclaimerPositionType;
import msh.app.lib.EncodingConvertType;
import msh.app.lib.ServerDescTest;
import msh.app.lib.SignaturePositionType;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.LdapAttributes;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.*;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.SaveServerSettingsReq;
import msh.app.lib.templates.TemplateDesc;
import msh.ds.admin.context.Context;
import msh.ds.admin.context.UIEnvContext;
import msh.ds.admin.data.receiver.AdminSettingsManager;
import msh.ds.admin.data.receiver.RemoteDataReceiver;
import msh.ds.admin.data.receiver.RemoteDataSender;
import msh.ds.lib.DisclaimerRule;
import msh.ds.lib.SignatureRule;
import msh.lib.base.SearchPatternType;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;

public class SettingsModelTest {

	@BeforeClass
	public static void setUpContext() {
		// Registered once before any test runs; the tests and the AdminSettingsManager they create
		// use this same Context singleton, and the tests read the settings folder path from this
		// entry.
		Context.getInstance().put(IUIEnvContext.class, new UIEnvContext());
	}

	/** Conditions holding one requirement of every kind, each with a value. */
	private static IReqDescCollection allRequirements() {
		ReqDescCollection col = new ReqDescCollection();
		// With matchAll false, lines() starts with "any", so the round trip also checks that this
		// flag is kept.
		col.setMatchAll(false);
		col.add(new MessagesAllReqDesc());
		MessageSenderReqDesc sender = new MessageSenderReqDesc();
		sender.setPattern("*@example.com");
		// Only the sender gets a "menu" display name; lines() prints getDisplayName("menu") for
		// every entry, so the comparison shows this one value coming back while the others keep
		// whatever they had.
		sender.setDisplayName("menu", "Email address");
		col.add(sender);
		MessageRecipientReqDesc recipient = new MessageRecipientReqDesc();
		recipient.setPattern("boss@.*");
		recipient.setPatternType(SearchPatternType.REGEX);
		col.add(recipient);
		MessageSenderIsUserReqDesc senderUser = new MessageSenderIsUserReqDesc();
		senderUser.setUser("alice");
		col.add(senderUser);
		MessageRecipientIsUserReqDesc recipientUser = new MessageRecipientIsUserReqDesc();
		recipientUser.setUser("bob");
		col.add(recipientUser);
		MessageSenderIsInGroupReqDesc senderGroup = new MessageSenderIsInGroupReqDesc();
		senderGroup.setGroup("Sales");
		col.add(senderGroup);
		MessageRecipientIsInGroupReqDesc recipientGroup = new MessageRecipientIsInGroupReqDesc();
		recipientGroup.setGroup("Board");
		col.add(recipientGroup);
		MessageHeaderReqDesc header = new MessageHeaderReqDesc();
		header.setHeaderName("X-Mailer");
		header.setHeaderValue("Outlook");
		header.setPatternType(SearchPatternType.EXACT_MATCH);
		col.add(header);
		MessageKeywordSearchingReqDesc keywords = new MessageKeywordSearchingReqDesc();
		keywords.getKeywords().addAll(Arrays.asList("offer", "invoice"));
		col.add(keywords);
		// The two instants are 86,400,000 ms apart, exactly one day, so the range has fixed ends
		// to compare after loading.
		col.add(new TimeRangeReqDesc(new Date(1000000000000L), new Date(1000086400000L)));
		// Ten requirements in all, the count that both savedSettingsLoadBackTheSame and the clone
		// test assert.
		return col;
	}

	/**
	 * Flattens a collection to one string, so that a single equality compares two collections. The
	 * string holds "all" or "any" for the match mode, then one line per entry with its display
	 * value and its "menu" display name, in getAt order. Two collections holding the same
	 * requirements in a different order therefore do not match.
	 */
	private static String lines(IReqDescCollection col) {
		StringBuilder text = new StringBuilder(col.isMatchAll() ? "all" : "any");
		for (int i = 0; i < col.size(); i++) {
			text.append('\n').append(col.getAt(i).getDisplayValue()).append(" / ").append(col.getAt(i).getDisplayName("menu"));
		}
		return text.toString();
	}

	/**
	 * Fills every part the load test checks: one template, a disclaimer rule and a signature rule
	 * that both refer to that template's id, reply separators, Active Directory LDAP settings with
	 * one schema attribute, and diagnostic logging switched on.
	 */
	private static ServerSettings fullSettings() {
		ServerSettings settings = new ServerSettings();
		TemplateDesc template = new TemplateDesc();
		template.setName("Legal");
		template.setHtmlTemplate("<p>Confidential ${ldap:mail}</p>");
		template.setPlainTemplate("Confidential");
		// The load test asserts isEditable false, so this flag has to survive the round trip.
		template.setEditable(false);
		settings.getTemplateDescCollection().add(template);

		DisclaimerRule disclaimer = new DisclaimerRule("Legal notice");
		disclaimer.setActive(false);
		disclaimer.setActionDescription("for customers");
		// The action holds the template only by its id; after loading, the test uses that id to
		// find the template again in the loaded collection.
		AddDisclaimerActionDesc addDisclaimer = new AddDisclaimerActionDesc(template.getId(), EncodingConvertType.ENCODING_FROM_DISCLAIMER);
		addDisclaimer.setPositionType(DisclaimerPositionType.TOP);
		disclaimer.getActions().add(addDisclaimer);
		disclaimer.setConditions(allRequirements());
		// Exceptions get their own collection, built the same way as the conditions, so the clone
		// test can change them apart from the conditions and compare both lists.
		disclaimer.setExceptions(allRequirements());
		// Read back as isIfApplied false and isIfNotApplied true, which pins down the order of the
		// two constructor arguments.
		disclaimer.setNextAction(new NextActionDesc(false, true));
		disclaimer.getDisclaimerNoDuplicates().setEnabled(true);
		disclaimer.getDisclaimerNoDuplicates().setSensitivity(5);
		settings.getDisclaimerRules().getActions().add(disclaimer);

		SignatureRule signature = new SignatureRule("Sign all");
		AddSignatureActionDesc addSignature = new AddSignatureActionDesc(template.getId(), EncodingConvertType.ENCODING_FROM_MESSAGE);
		addSignature.setPosition(SignaturePositionType.BOTTOM);
		signature.getActions().add(addSignature);
		signature.getConditions().add(new MessagesAllReqDesc());
		settings.getSignatureRules().getActions().add(signature);

		settings.getSignatureSettings().setHtmlItems(Arrays.asList("<hr id=\"reply\">"));
		settings.getSignatureSettings().setPlainItems(Arrays.asList("-- reply --", "> "));
		ILdapSettings ldap = settings.getLdapSettings();
		ldap.setType(LdapType.ACTIVE_DIRECTORY);
		ldap.setHost("dc.example.com");
		ldap.setPort(636);
		ldap.setBaseDn("dc=example,dc=com");
		ldap.setLogin("admin");
		ldap.setPassword("secret");
		LdapAttributes attributes = new LdapAttributes();
		attributes.put(new LdapAttribute("mail", "mail"));
		ldap.setSchema(new LdapSchema(attributes));
		settings.getServerConfig().setDiagnosticLoggingEnabled(true);
		// Set dirty so that the save test can check two things: saving clears the flag, and the
		// flag is not written to the XML.
		settings.setDirty(true);
		return settings;
	}

	@Test
	public void savedSettingsLoadBackTheSame() throws Exception {
		// Settings for this server are stored under servers/<its id>/settings.xml, the path the
		// test rebuilds below.
		ServerDescTest server = new ServerDescTest();
		AdminSettingsManager manager = new AdminSettingsManager(Context.getInstance(), server);
		ServerSettings saved = fullSettings();
		SaveServerSettingsReq save = new SaveServerSettingsReq(server, saved);
		// The request goes to RemoteDataSender directly, not through DataDispatcher. The test
		// expects it to end as UPDATE and the saved object to be no longer dirty.
		new RemoteDataSender().invoke(save);
		assertEquals(EnumRequestType.UPDATE, save.getType());
		assertFalse(saved.isDirty());

		IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
		File file = new File(env.getAppSettingsDirPath(), "servers/" + server.getId() + "/settings.xml");
		// The file is read as UTF-8 text to check that the rule name was written and that no dirty
		// property was written.
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml.contains("Legal notice"));
		assertFalse(xml.contains("dirty"));

		// Loads with the manager created before the save, so the read goes to the same server
		// folder.
		ServerSettings loaded = manager.load();
		assertFalse(loaded.isDirty());
		// fullSettings never names the rule group, so this checks the name that a loaded group
		// carries.
		assertEquals("Disclaimer Rules", loaded.getDisclaimerRules().getActionName());
		DisclaimerRule disclaimer = (DisclaimerRule) loaded.getDisclaimerRules().getActions().getAt(0);
		DisclaimerRule original = (DisclaimerRule) saved.getDisclaimerRules().getActions().getAt(0);
		assertEquals("Legal notice", disclaimer.getActionName());
		assertEquals("for customers", disclaimer.getActionDescription());
		assertFalse(disclaimer.isActive());
		AddDisclaimerActionDesc addDisclaimer = (AddDisclaimerActionDesc) disclaimer.getActions().getFirst();
		assertEquals(((AddDisclaimerActionDesc) original.getActions().getFirst()).getTemplateId(), addDisclaimer.getTemplateId());
		assertEquals(DisclaimerPositionType.TOP, addDisclaimer.getPositionType());
		assertEquals(EncodingConvertType.ENCODING_FROM_DISCLAIMER, addDisclaimer.getEncodingType());
		// Matching lines() text covers match mode, order, display values and menu names of all ten
		// entries, in both lists.
		assertEquals(lines(original.getConditions()), lines(disclaimer.getConditions()));
		assertEquals(lines(original.getExceptions()), lines(disclaimer.getExceptions()));
		assertEquals(10, disclaimer.getConditions().size());
		assertFalse(disclaimer.getNextAction().isIfApplied());
		assertTrue(disclaimer.getNextAction().isIfNotApplied());
		assertTrue(disclaimer.getDisclaimerNoDuplicates().isEnabled());
		assertEquals(5, disclaimer.getDisclaimerNoDuplicates().getSensitivity());

		SignatureRule signature = (SignatureRule) loaded.getSignatureRules().getActions().getAt(0);
		assertEquals("Sign all", signature.getActionName());
		assertEquals(SignaturePositionType.BOTTOM, ((AddSignatureActionDesc) signature.getActions().getFirst()).getPosition());
		assertEquals(1, signature.getConditions().size());

		TemplateDesc template = loaded.getTemplateDescCollection().getTemplate(addDisclaimer.getTemplateId());
		assertEquals("Legal", template.getName());
		assertEquals("<p>Confidential ${ldap:mail}</p>", template.getHtmlTemplate());
		assertEquals("Confidential", template.getPlainTemplate());
		assertFalse(template.isEditable());

		assertEquals(Arrays.asList("<hr id=\"reply\">"), loaded.getSignatureSettings().getHtmlItems());
		assertEquals(Arrays.asList("-- reply --", "> "), loaded.getSignatureSettings().getPlainItems());
		ILdapSettings ldap = loaded.getLdapSettings();
		assertEquals(LdapType.ACTIVE_DIRECTORY, ldap.getType());
		// Joins the five fields into one string so that a failure shows them all at once; the port
		// must come back as 636.
		assertEquals("dc.example.com|636|dc=example,dc=com|admin|secret",
				String.join("|", ldap.getHost(), "" + ldap.getPort(), ldap.getBaseDn(), ldap.getLogin(), ldap.getPassword()));
		assertEquals("mail", ldap.getSchema().getEntryAttributes().get("mail").getFirstValue());
		assertTrue(loaded.getServerConfig().isDiagnosticLoggingEnabled());

		// Removing the settings is expected to delete the whole server folder. Loading afterwards
		// must then give settings with no disclaimer rules rather than fail.
		manager.removeServerSettings();
		assertFalse(file.getParentFile().exists());
		assertEquals(0, manager.load().getDisclaimerRules().getActions().size());
	}

	@Test
	public void editingACloneLeavesTheRuleAsItWas() {
		ServerSettings settings = fullSettings();
		DisclaimerRule rule = (DisclaimerRule) settings.getDisclaimerRules().getActions().getAt(0);
		String conditions = lines(rule.getConditions());
		// The clone must be deep. Each edit below changes a different nested part: the action, the
		// action list, one condition, the condition list, the exception list, the next action and
		// the sensitivity. The asserts then check that the source rule kept its old values.
		DisclaimerRule clone = rule.clone();

		((AddDisclaimerActionDesc) clone.getActions().getFirst()).setTemplateId("other");
		clone.getActions().add(new AddDisclaimerActionDesc("x", EncodingConvertType.ENCODING_FROM_MESSAGE));
		((MessageSenderReqDesc) clone.getConditions().getAt(1)).setPattern("changed");
		clone.getConditions().removeAt(0);
		clone.getExceptions().add(new MessagesAllReqDesc());
		clone.getNextAction().setIfNotApplied(false);
		clone.getDisclaimerNoDuplicates().setSensitivity(3);

		TemplateDesc template = settings.getTemplateDescCollection().getAt(0);
		assertEquals(template.getId(), ((AddDisclaimerActionDesc) rule.getActions().getFirst()).getTemplateId());
		assertEquals(1, rule.getActions().size());
		assertEquals(conditions, lines(rule.getConditions()));
		// Still ten here, although the clone's exception list grew to eleven.
		assertEquals(10, rule.getExceptions().size());
		assertTrue(rule.getNextAction().isIfNotApplied());
		assertEquals(5, rule.getDisclaimerNoDuplicates().getSensitivity());

		// Unlike the rule, a cloned template gets a new id while keeping its content.
		TemplateDesc templateClone = template.clone();
		assertNotEquals(template.getId(), templateClone.getId());
		assertEquals(template.getHtmlTemplate(), templateClone.getHtmlTemplate());
	}

	/** Sends the request through RemoteDataReceiver and returns the reply a sender gets. */
	private static GetServerSettingsReq askSettings(ServerDescTest server) throws Exception {
		// One-element arrays let the lambda hand back the reply and the thread it ran on, because
		// locals captured by a lambda must be effectively final.
		final GetServerSettingsReq[] reply = new GetServerSettingsReq[1];
		final boolean[] onEventThread = new boolean[1];
		// The reply arrives on another thread, so the test thread waits on this latch for at most
		// ten seconds.
		final CountDownLatch done = new CountDownLatch(1);
		IDispatchListener sender = cmd -> {
			reply[0] = (GetServerSettingsReq) cmd;
			onEventThread[0] = SwingUtilities.isEventDispatchThread();
			done.countDown();
		};
		RemoteDataReceiver receiver = new RemoteDataReceiver();
		DataDispatcher.getInstance().registerSender(sender);
		DataDispatcher.getInstance().registerReceiver(receiver);
		try {
			DataDispatcher.getInstance().sendRequest(new GetServerSettingsReq(server));
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} finally {
			DataDispatcher.getInstance().unregisterReceiver(receiver);
			DataDispatcher.getInstance().unregisterSender(sender);
		}
		// The reply must reach the sender on the Swing event thread.
		assertTrue(onEventThread[0]);
		return reply[0];
	}

	@Test
	public void newTestServerAnswersDefaultSettings() throws Exception {
		// A new server id has no settings file yet, so the receiver is expected to answer with
		// defaults and to mark the server as connected.
		ServerDescTest server = new ServerDescTest();
		GetServerSettingsReq reply = askSettings(server);
		assertEquals(EnumRequestType.UPDATE, reply.getType());
		assertTrue(server.isConnected());
		ServerSettings settings = (ServerSettings) reply.getSettings();
		assertEquals("Signature Rules", settings.getSignatureRules().getActionName());
		assertEquals(0, settings.getDisclaimerRules().getActions().size());
		assertEquals(0, settings.getTemplateDescCollection().size());
		assertEquals(SignatureSettings.createHtmlDefaults(), settings.getSignatureSettings().getHtmlItems());
		assertEquals(LdapType.NONE, settings.getLdapSettings().getType());
		assertFalse(settings.getServerConfig().isDiagnosticLoggingEnabled());
		assertNull(reply.getLicense());
	}

	@Test
	public void damagedSettingsFileAnswersAnError() throws Exception {
		ServerDescTest server = new ServerDescTest();
		// Saving empty settings first creates the server folder and its file, which the next line
		// overwrites.
		new AdminSettingsManager(Context.getInstance(), server).save(new ServerSettings());
		IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
		File file = new File(env.getAppSettingsDirPath(), "servers/" + server.getId() + "/settings.xml");
		// The XML stops in the middle of an attribute, so loading it must fail.
		Files.write(file.toPath(), "<java><object class=\"msh.ds.lib.settings.ServerSett".getBytes(StandardCharsets.UTF_8));

		GetServerSettingsReq reply = askSettings(server);
		assertEquals(EnumRequestType.ERROR, reply.getType());
		assertNotNull(reply.getException());
		assertNull(reply.getSettings());
		// A failed load is expected to turn the request into ERROR, carry the exception and no
		// settings, and leave the server unconnected.
		assertFalse(server.isConnected());
	}
}
